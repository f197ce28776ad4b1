/*
 * Drives the console's security pages with signed-in Browser sessions, posting form fields the way
 * the pages would and then checking the returned page, domainXml, or the per-domain files that
 * securityFile reads. Changes are made inside edit and committed with activate. Tests that create
 * something name it with unique and remove it in a later edit, several of them from a finally
 * block, so the shared configuration ends as it began. The lock test keeps one administrator
 * session open while separate Browser instances try to sign in as the new user.
 */
package jeus.tool.webadmin.test

import java.io.File
import java.nio.charset.StandardCharsets.UTF_8
import java.nio.file.Files

import org.junit.Assert._
import org.junit.Test

/** Jobs "Security manager and domains", "Security services" and "Accounts & policies" (the controllers under controller/security). */
class SecurityTest {
  import EditingSupport._

  /**
   * Reads config/security/<domain>/<name> under domain1 of ConsoleServer.home as UTF-8 text. The
   * path is fixed to domain1. A missing file makes Files.readAllBytes throw, which fails the test
   * as surely as a failed assertion.
   */
  private def securityFile(domain: String, name: String) =
    new String(Files.readAllBytes(new File(ConsoleServer.home, s"domains/domain1/config/security/$domain/$name").toPath), UTF_8)

  @Test def createThenDeleteASecurityDomain(): Unit = {
    val name = unique("sd")
    edit { b =>
      // A put with createMode=true is the create form's post. Its result is the page the browser
      // lands on, checked by its final URL and by the new name in its body.
      val created = b.post("/security", "_method" -> "put", "createMode" -> "true", "name" -> name)
      assertTrue(created.url, created.url.endsWith("/security"))
      assertTrue(created.body.contains(name))
      activate(b)
    }
    assertTrue(domainXml.contains(s"<name>$name</name>"))
    // After activation the new domain has its own accounts.xml. securityFile throws here if that
    // file was never written.
    assertTrue(securityFile(name, "accounts.xml").contains("<accounts"))
    // A separate signed-in Browser opens the new domain's accounts page, outside the editing
    // session that created it.
    val accounts = new Browser().signIn().get(s"/security/$name/subjectgroup")
    assertTrue(accounts.url, accounts.url.endsWith(s"/security/$name/subjectgroup"))
    edit { b =>
      // Removal is the same path with _method=delete. It only reaches domainXml after activate,
      // which the final assertion relies on.
      b.post("/security/" + name, "_method" -> "delete")
      activate(b)
    }
    assertFalse(domainXml.contains(s"<name>$name</name>"))
  }

  @Test def changeASecurityServiceValue(): Unit = {
    edit { b =>
      // Sets one flag of the subject service. The finally block posts delete=delete to the same
      // page and activates, so the setting is removed even when the assertion fails. The last line
      // then checks that the element is gone.
      b.post("/security/SYSTEM_DOMAIN/securityservice/subject", "defaultSubjectValidationService" -> "true")
      activate(b)
    }
    try assertTrue(domainXml, domainXml.contains("<default-subject-validation-service>true</default-subject-validation-service>"))
    finally edit { b =>
      b.post("/security/SYSTEM_DOMAIN/securityservice/subject", "delete" -> "delete")
      activate(b)
    }
    assertFalse(domainXml.contains("<default-subject-validation-service>"))
  }

  /** A user with a console role signs in after activation; locked, it is refused; unlocked, it passes again. */
  @Test def createAUserWithAConsoleRoleSignInLockAndBeRefused(): Unit = {
    // The user gets a unique name, so earlier runs cannot make the create post fail as taken.
    val user = unique("mon")
    edit { b =>
      val created = b.post("/security/SYSTEM_DOMAIN/subjectgroup/user", "_method" -> "put", "createMode" -> "true",
        "name" -> user, "password" -> "secret123", "group" -> "Administrators")
      assertTrue(created.url, created.url.endsWith("/security/SYSTEM_DOMAIN/subjectgroup"))
      assertTrue(created.body.contains(user))
      activate(b)
    }
    assertTrue(securityFile("SYSTEM_DOMAIN", "accounts.xml").contains(s"<name>$user</name>"))
    val admin = new Browser().signIn()
    try {
      val signedIn = new Browser()
      // A sign-in that works leaves the /login URL, while a refused one ends at /login?error, as
      // checked after locking.
      assertFalse(signedIn.post("/login", "username" -> user, "password" -> "secret123").url.contains("/login"))
      // A 200 from a monitoring page shows that the new member of Administrators may use the
      // console.
      assertEquals(200, signedIn.get("/monitoring/servers").status)

      // Locking is a plain GET on the administrator's session. The page confirms it and offers the
      // matching unlock link.
      val locked = admin.get(s"/security/SYSTEM_DOMAIN/subjectgroup/lockuser/$user")
      assertTrue(locked.body, locked.body.contains(s"The user [$user] of the security domain [SYSTEM_DOMAIN] was locked."))
      assertTrue(locked.body.contains(s"/security/SYSTEM_DOMAIN/subjectgroup/unlockuser/$user"))
      // Each attempt uses a new Browser, so no session from the earlier successful sign-in carries
      // over.
      assertTrue(new Browser().post("/login", "username" -> user, "password" -> "secret123").url.endsWith("/login?error"))

      admin.get(s"/security/SYSTEM_DOMAIN/subjectgroup/unlockuser/$user")
      assertFalse(new Browser().post("/login", "username" -> user, "password" -> "secret123").url.contains("/login"))
    } finally {
      // Unlocks again before deleting, so an assertion that fails between lock and unlock does not
      // leave the user locked.
      admin.get(s"/security/SYSTEM_DOMAIN/subjectgroup/unlockuser/$user")
      edit { b =>
        b.post(s"/security/SYSTEM_DOMAIN/subjectgroup/user/$user", "_method" -> "delete")
        activate(b)
      }
    }
    // Once the user is deleted and activated, the same credentials are refused.
    assertTrue(new Browser().post("/login", "username" -> user, "password" -> "secret123").url.endsWith("/login?error"))
  }

  @Test def rolePermissionsAndResourcePermissionsAreEditedInThePolicies(): Unit = {
    val role = unique("Role")
    val context = unique("ctx")
    edit { b =>
      // Creates a role tied to the administrator principal, then a resource context, then a
      // resource in that context naming the role. The resource post uses the path of the context
      // made just before, so the three posts must run in this order.
      b.post("/security/SYSTEM_DOMAIN/subjectgroup/policy/role", "_method" -> "put", "createMode" -> "true",
        "role" -> role, "principal" -> "administrator")
      b.post("/security/SYSTEM_DOMAIN/subjectgroup/policy/resources", "_method" -> "put", "createMode" -> "true", "contextId" -> context)
      val added = b.post(s"/security/SYSTEM_DOMAIN/subjectgroup/policy/resources/$context/resource", "_method" -> "put",
        "createMode" -> "true", "resource" -> "jeus.test", "actions" -> "read", "role" -> role)
      assertTrue(added.url, added.url.endsWith(s"/policy/resources/$context"))
      assertTrue(added.body.contains("jeus.test"))
      activate(b)
    }
    val policies = securityFile("SYSTEM_DOMAIN", "policies.xml")
    assertTrue(policies.contains(s"<role>$role</role>"))
    assertTrue(policies.contains(s"<context-id>$context</context-id>"))
    assertTrue(policies.contains("<resource>jeus.test</resource>"))
    edit { b =>
      // Removes the context before the role that its resource named. Afterwards only the role's
      // absence is checked.
      b.post(s"/security/SYSTEM_DOMAIN/subjectgroup/policy/resources/$context", "_method" -> "delete")
      b.post(s"/security/SYSTEM_DOMAIN/subjectgroup/policy/role/$role", "_method" -> "delete")
      activate(b)
    }
    assertFalse(securityFile("SYSTEM_DOMAIN", "policies.xml").contains(s"<role>$role</role>"))
  }

  /** The validators the accounts and policies forms rest on: a taken user name, anonymous without unchecked, no context id. */
  @Test def accountsAndPoliciesValidatorsRefuseBadInput(): Unit = edit { b =>
    // administrator already exists, so creating it again must be refused with the name-in-use
    // message.
    val taken = b.post("/security/SYSTEM_DOMAIN/subjectgroup/user", "_method" -> "put", "createMode" -> "true",
      "name" -> "administrator", "password" -> "x")
    assertTrue(taken.body, taken.body.contains("administrator is already in use."))
    // The anonymous principal counts as unchecked, and the form refuses it alongside named
    // principals.
    val anonymous = b.post("/security/SYSTEM_DOMAIN/subjectgroup/policy/role", "_method" -> "put", "createMode" -> "true",
      "role" -> unique("R"), "principal" -> "anonymous")
    assertTrue(anonymous.body.contains("An unchecked role permission cannot name principals."))
    // An empty contextId fails the required-value check.
    val noContext = b.post("/security/SYSTEM_DOMAIN/subjectgroup/policy/resources", "_method" -> "put", "createMode" -> "true", "contextId" -> "")
    assertTrue(noContext.body.contains("Enter a value."))
    // The test never activates. It only checks that none of the refused posts left an anonymous
    // entry on the policy page.
    assertFalse(b.get("/security/SYSTEM_DOMAIN/subjectgroup/policy").body.contains("anonymous"))
  }

  @Test def lockingAnUnknownUserIsAnError(): Unit = {
    // Locking a name that does not exist answers with an error page, not with an exception status.
    val page = new Browser().signIn().get("/security/SYSTEM_DOMAIN/subjectgroup/lockuser/nobody")
    assertTrue(page.body, page.body.contains("The user [nobody] does not exist in the security domain [SYSTEM_DOMAIN]."))
  }
}
