/*
 * Provides security checks for Scalate templates: reading a property of the current Spring
 * Security authentication and testing its roles against required roles. Every check goes through
 * base, which returns a fallback value when there is no security context or authentication.
 * Granted authorities are expanded through a RoleHierarchy bean when one exists, and the result is
 * cached in the render context's attributes under a key built from the authentication's string
 * form. A path-based variant takes required roles from the intercept-url entries of a bundled
 * security-config.xml, which is parsed once.
 */
package jeus.tool.webadmin
package tags

import org.fusesource.scalate._
import org.springframework.security._
import core.context.SecurityContextHolder
import web.util.TextEscapeUtils
import org.springframework.web.servlet.support.RequestContext
import org.springframework.beans.BeanWrapperImpl
import org.springframework.web.servlet.HandlerMapping
import org.springframework.util.AntPathMatcher
import org.springframework.beans._
import access.hierarchicalroles.RoleHierarchy

object SecurityTags {
  private def springMacroRequestContext =
    RenderContext()
      .attribute("springMacroRequestContext")
      .asInstanceOf[RequestContext]
  private def webApplicationContext =
    springMacroRequestContext.getWebApplicationContext
  private def roleHierarchy =
    // getBean throws NoSuchBeanDefinitionException when no RoleHierarchy bean is defined, and
    // getPrincipalAuthorities catches that.
    webApplicationContext.getBean(classOf[RoleHierarchy])

  /**
   * noHasAuthentication is by-name, so the fallback is evaluated only when no authentication is
   * present.
   */
  private def base[R](noHasAuthentication: => R)(hasAuthentication:core.Authentication => R ) : R = {
    if( SecurityContextHolder.getContext != null &&
       SecurityContextHolder.getContext.isInstanceOf[core.context.SecurityContext] &&
       SecurityContextHolder.getContext.getAuthentication != null ) {
      val auth = SecurityContextHolder.getContext.getAuthentication
      hasAuthentication( auth )
    } else {
      noHasAuthentication
    }
  }

  /**
   * The property is resolved as a bean path on the Authentication, so "principal.username" reads
   * getPrincipal().getUsername(); a null value renders as "null".
   */
  def authentication( property:String, htmlEscape:Boolean=false ):String = {
    base( "" ) { auth =>
      if( auth.getPrincipal == null ) {
        ""
      } else {
        val wrapper = new BeanWrapperImpl( auth )
        val result = wrapper.getPropertyValue( property )

        if( htmlEscape )
          TextEscapeUtils.escapeEntities( String.valueOf( result ) )
        else
          String.valueOf( result )
      }
    }
  }

  /**
   * Duplicate role names collapse into one set entry; a null authority string aborts the whole
   * check with an exception.
   */
  private def authoritiesToRoles( granted:List[core.GrantedAuthority] ):Set[String] ={
    granted.map( authority => {
      val role = authority.getAuthority
      if( role == null ) {
        throw new IllegalArgumentException(
          "Cannot process GrantedAuthority objects which return null from getAuthority() - attempting to process "
            + authority.toString )
      }
      role
    } ).toSet
  }

  // cached per render context, keyed by the authentication
  private def getPrincipalAuthorities( auth:core.Authentication ):List[core.GrantedAuthority] = RenderContext().attributes.getOrUpdate( "SecurityTags.getPrincipalAuthorities:" + auth, {
    // Null authorities give an empty list, so any non-empty required-role list then fails.
    val authorities = auth.getAuthorities
    if( authorities == null ) {
      Nil
    } else {
      try {
        import collection.JavaConversions._
        // The hierarchy adds every role reachable from the granted ones, e.g. a higher role
        // implying lower ones.
        roleHierarchy.getReachableGrantedAuthorities( authorities ).toList
      } catch {	// for when RoleHierarchy is not configured in the context
        case _:factory.NoSuchBeanDefinitionException => 
          import collection.JavaConversions._
          authorities.toList
      }
    }
  } )

  private def principalAuthoritiesToRoles( auth:core.Authentication ):Set[String] = {
    authoritiesToRoles( getPrincipalAuthorities(auth) )
  }

  /**
   * A null or empty requirement is satisfied only when someone is authenticated; without
   * authentication the answer is false.
   */
  def allGranted( requiredRoles:List[String] ) : Boolean = {
    base( false ) { auth =>
      if( requiredRoles == null || requiredRoles == Nil ) {
        true
      } else {
        val grantedRoles = principalAuthoritiesToRoles( auth )
        requiredRoles.forall( role => grantedRoles.contains(role) )
      }
    }
  }

  def anyGranted( requiredRoles:List[String] ) : Boolean = {
    base( false ) { auth =>
      if( requiredRoles == null || requiredRoles == Nil ) {
        true
      } else {
        val grantedRoles = principalAuthoritiesToRoles( auth )
        requiredRoles.exists( role => grantedRoles.contains(role) )
      }
    }
  }

  /**
   * Without authentication this returns true, because anyGranted falls back to false.
   */
  def notGranted( requiredRoles:List[String] ) : Boolean = {
    ! anyGranted( requiredRoles : List[String] )
  }

  /**
   * Entries whose method attribute is GET are skipped, while entries with no method are kept. Only
   * ROLE_ tokens of access survive, so "ROLE_ADMIN,isAuthenticated()" yields List(ROLE_ADMIN); a
   * missing pattern attribute throws.
   */
  val interceptUrls = {
    val xml = scala.xml.XML.load( this.getClass.getResourceAsStream("/jeus/tool/webadmin/spring/security-config.xml") )
    val attrs = for( intercept <- xml \\ "http" \\ "intercept-url";
                    attr = intercept.attributes.asAttrMap
                     if (attr.getOrElse("method", null) != "GET")
                ) yield attr
    attrs.map{ attr =>
      val roles = attr.getOrElse( "access", "").split(",").toList
      val pattern = attr("pattern")

      (pattern,  roles.filter(_.startsWith("ROLE_")) )
    }.toList
  }

  private val matcher = new AntPathMatcher

  def extractMatchedRoles( path:String, defaultRoles:List[String] = Nil ):List[String] = {
    // The first pattern in file order that matches wins, so entry order decides the roles; with no
    // match, defaultRoles is returned.
    interceptUrls.find{ case(pattern, roles) => matcher.`match`( pattern, path)}.map(_._2).getOrElse(defaultRoles)
  }

  def anyGranted( requiredRoles:List[String], usePathMatch:Boolean ) : Boolean = {
    if (usePathMatch) {
      // Only an empty list triggers the lookup. If no pattern matches, roles stay Nil, and any
      // authenticated user passes.
      val roles = if( requiredRoles == Nil ) {
        val currentPath = RenderContext().attribute(HandlerMapping.PATH_WITHIN_HANDLER_MAPPING_ATTRIBUTE ).asInstanceOf[String]
        extractMatchedRoles( currentPath, requiredRoles)
      } else requiredRoles

      anyGranted( roles )
    } else {
      anyGranted( requiredRoles )
    }
  }


}
