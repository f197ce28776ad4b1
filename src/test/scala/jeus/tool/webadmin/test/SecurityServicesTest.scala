/*
 * Saves security service settings whose elements sit under an authentication element that a new
 * security domain does not have yet, then checks domainXml. The first test creates a uniquely
 * named security domain, saves a file repository and a JAAS callback handler, and activates them.
 * It then deletes the domain in finally under a fresh edit and activation. The second test saves a
 * Kerberos realm name in SYSTEM_DOMAIN.
 */
package jeus.tool.webadmin.test

import org.junit.Assert._
import org.junit.Test

/** Job "Security services": pages whose element lies under an <authentication> the domain does not have yet. */
class SecurityServicesTest {
  import EditingSupport._

  @Test def repositoryAndJaasConfigurationAreSavedIntoANewSecurityDomain(): Unit = {
    val domain = unique("ss")
    val callbackHandler = unique("com.acme.Cb")
    edit { b =>
      b.post("/security", "_method" -> "put", "createMode" -> "true", "name" -> domain)
      val service = s"/security/$domain/securityservice"
      // The repository path is /tmp/ followed by the unique domain name, so the domainXml check
      // matches only this run's value.
      val repository = b.post(service, "xmlFileRepository.configFile.filename" -> "acc.xml",
        "xmlFileRepository.configFile.filepath" -> s"/tmp/$domain")
      assertTrue(repository.body, repository.body.contains("Saved."))
      val jaas = b.post(s"$service/jaas", "callbackHandlerClassname" -> callbackHandler)
      assertTrue(jaas.body, jaas.body.contains("Saved."))
      activate(b)
    }
    // domainXml is checked only after edit has activated both saves, and the finally removes the
    // test domain again even if a check fails.
    try {
      assertTrue(domainXml, domainXml.contains(s"<filepath>/tmp/$domain</filepath>"))
      assertTrue(domainXml.contains(s"<callback-handler-classname>$callbackHandler</callback-handler-classname>"))
    } finally edit { b =>
      b.post("/security/" + domain, "_method" -> "delete")
      activate(b)
    }
  }

  @Test def kerberosRealmNameIsNotCheckedAsAClassName(): Unit = edit { b =>
    // The realm name contains hyphens and dots, and the save must still succeed because this field
    // is not checked as a class name.
    val page = b.post("/security/SYSTEM_DOMAIN/securityservice/identity",
      "kerberosIdentityAssertion.kerberosRealmName" -> "MY-CORP.EXAMPLE.COM")
    assertTrue(page.body, page.body.contains("Saved."))
  }
}
