/*
 * Pulls security settings into Spring from the security-config.xml classpath resource.
 */
package jeus.tool.webadmin.spring

import org.springframework.context.annotation.{Configuration, ImportResource}

@Configuration
@ImportResource(Array("classpath:jeus/tool/webadmin/spring/security-config.xml"))
class SecurityConfig {

}
