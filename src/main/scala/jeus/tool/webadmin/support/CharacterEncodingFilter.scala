/*
 * Spring's character-encoding filter, changed so it also runs on error dispatches.
 */
package jeus.tool.webadmin.support

class CharacterEncodingFilter extends org.springframework.web.filter.CharacterEncodingFilter {
  override def shouldNotFilterErrorDispatch(): Boolean = false
}
