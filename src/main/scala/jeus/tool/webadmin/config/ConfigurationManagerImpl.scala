/*
 * Spring service that gives the web admin locking, configuration reads, save and activate by
 * calling a ConfigurationManagerMBean over JMX. Each MBean call builds a new proxy from an
 * ObjectName derived from the environment's server and domain names. Reads go through
 * cacheInRequest, which keeps results in request-scope attributes so one HTTP request loads a
 * given configuration from the MBean once. getRootType chooses the source: a selected runtime
 * server gives its running configuration, otherwise the editing copy if the user holds the lock,
 * else the XML copy. save marks current as dirty and activate clears that flag.
 */
package jeus.tool.webadmin.config

import javax.management.ObjectName

import jeus.tool.webadmin.{Environment, MBeanServerConnectionFactory, Settings, Current, Log}
import jeus.xml.binding.util.{JeusBindingInterface}
import jeus.management.JMXUtility
import jeus.server.config.ConfigurationChange
import jeus.server.service.internal.{ConfigurationType, ConfigurationManagerMBean}
import jeus.server.service.internal.ConfigurationType.{ROOT_TYPE => JEUS_ROOT_TYPE}

import scala.collection.JavaConversions.mapAsScalaMap

import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Service
import org.springframework.util.StringUtils
import org.springframework.web.context.request.{RequestContextHolder, RequestAttributes}

@Service
class ConfigurationManagerImpl extends ConfigurationManager with Log {

  // --------------------------------------------------------------------------------------------
  // manager stuffs
  // --------------------------------------------------------------------------------------------
  @Autowired private var environment:Environment = _
  /**
   * Rebuilt on every access, so a change in environment shows up on the next MBean call;
   * serverName fills both the JMXManager and name keys.
   */
  private def objectName: ObjectName = {
    val serverName = environment.serverName
    val domainName = environment.domainName
  
    val table = new java.util.Hashtable[String, String]()
    table.put("j2eeType", "JeusService")
    table.put("jeusType", "ConfigurationManager")
    table.put("JMXManager", serverName)
    table.put("J2EEDomain", domainName)
    table.put("name", serverName)
  
    new ObjectName("JEUS", table)
  }
  
  @Autowired private var settings:Settings = _
  @Autowired private var current:Current = _
  @Autowired private var mBeanServerConnectionFactory:MBeanServerConnectionFactory = _
  /**
   * Each access gets a connection and creates a new proxy, so every manager.x call below does this
   * again; any failure becomes an IllegalStateException.
   */
  private def manager:ConfigurationManagerMBean = {
    val connection = mBeanServerConnectionFactory.getConnection
  
    try {
      JMXUtility.getProxy(connection, objectName, classOf[ConfigurationManagerMBean], false).asInstanceOf[ConfigurationManagerMBean]
    } catch {
      case ex:Throwable =>
        throw new IllegalStateException("fail to get the ConfigrationManagerMBean.", ex)
    }
  }
  
  def tryLock():Unit = tryLock(false)
  /**
   * force picks tryLockForcibly over tryLock; any failure is wrapped in
   * ConfigurationTryLockException.
   */
  def tryLock(force:Boolean):Unit = {
    try {
      if (force) manager.tryLockForcibly else manager.tryLock
    } catch {
      case ex:Throwable =>
        throw new ConfigurationTryLockException(ex)
    }
  }
  
  def tryLockExclusive():Unit = tryLockExclusive(false)
  def tryLockExclusive(force:Boolean):Unit = {
    try {
      manager.tryLockExclusive(force)
    } catch {
      // with auto lock, a failure is ignored when the current user already holds the lock
      case ex:Throwable =>
        // The failure is swallowed only when auto lock is on and the MBean's lock holder equals
        // current.getName; for example, holder "admin" with current user "admin" passes silently.
        if (settings.getAutoLock == false || !this.currentLockHolder().equals(current.getName))
          throw new ConfigurationTryLockException(ex)
    }
  }
  
  def cancel():Unit = {
    try {
      manager.cancel
    } catch {
      case ex:Throwable =>
        throw new ConfigurationException("fail to cancel.", ex)
    }
  }
  
  /**
   * Needs request attributes bound to the current thread; a missing attribute (null) becomes None
   * through Option.apply.
   */
  private def getAttribute[T](name:String):Option[T] = {
    val attributes = RequestContextHolder.getRequestAttributes
    Option.apply(attributes.getAttribute(name, RequestAttributes.SCOPE_REQUEST).asInstanceOf[T])
  }
  
  private def setAttribute[T](name:String, value:T):T = {
    val attributes = RequestContextHolder.getRequestAttributes
    attributes.setAttribute(name, value, RequestAttributes.SCOPE_REQUEST)
    value
  }
  
  /**
   * The key joins prefix, this class's toString and rootType, so each prefix and rootType pair
   * gets its own slot in the request. newValue is by-name and runs only on a miss or when
   * forceUpdate is true; no caller here passes true.
   */
  private def cacheInRequest(rootType:RootType, prefix:String, forceUpdate:Boolean = false)(newValue: => rootType.Base):rootType.Base = {
    val name = s"$prefix.${this.getClass}.${rootType}"
  
    val result =
      // On a hit the cached value is returned unchanged, otherwise newValue is evaluated, stored
      // and returned.
      getAttribute[rootType.Base](name).map(o => if (forceUpdate) setAttribute(name, newValue) else o)
        .getOrElse(setAttribute(name, newValue))
  
    result
  }
  
  /**
   * Lock failures are mapped to separate exception types so callers can tell "locked by someone
   * else" from "lock not taken".
   */
  private def getEditingRootType(configurationType:ConfigurationType):Object = {
    try {
      debug("load editing configuration from DAS.")
      manager.getEditingRootType(configurationType)
    } catch {
      case ex:jeus.server.admin.config.LockAlreadyHeldException =>
        throw new ConfigurationTryLockException(s"fail to get a editable ${configurationType}", ex)
      case ex:jeus.server.admin.config.LockRequiredException =>
        throw new ConfigurationRequiredLockException(s"fail to get a editable ${configurationType}", ex)
      case ex:Throwable =>
        throw new ConfigurationException(s"fail to get a editable ${configurationType}", ex)
    }
  }
  private def getXmlRootType(configurationType:ConfigurationType):Object = {
    try {
      debug("load xml configuration from DAS.")
      manager.getXmlRootType(configurationType)
    } catch {
      case ex:Throwable =>
        throw new ConfigurationException(s"fail to get a running ${configurationType}", ex)
    }
  }
  /**
   * configurationType is used only in messages; the MBean call uses just serverName.
   */
  private def getServerRunningType(configurationType:ConfigurationType, serverName:String):Any = {
    try {
      debug(s"load runtime [${serverName}] configuration from DAS.")
      manager.getServerRunningDomainType(serverName)
    } catch {
      case ex:Throwable =>
        throw new ConfigurationException(s"fail to get a running ${configurationType} from $serverName", ex)
    }
  }
  
  def getEditingRootType(rootType:RootType):rootType.Base = {
    debug(s"load editing configuration.")
    cacheInRequest(rootType, "editing")(getEditingRootType(toConfigurationType(rootType)).asInstanceOf[rootType.Base])
  }
  def getXmlRootType(rootType:RootType):rootType.Base = {
    debug(s"load xml configuration.")
    cacheInRequest(rootType, "xml")(getXmlRootType(toConfigurationType(rootType)).asInstanceOf[rootType.Base])
  }
  /**
   * Only the domain type has a per-server running view; other types fall back to the cached XML
   * copy. The prefix includes serverName, so two servers read in one request are cached apart.
   */
  def getServerRunningType(rootType:RootType, serverName:String):rootType.Base = {
    rootType match {
      case RootType.domain =>
        debug(s"load runtime [${serverName}] configuration.")
        cacheInRequest(rootType, "running." + serverName)(getServerRunningType(toConfigurationType(rootType), serverName).asInstanceOf[rootType.Base])
      case _ =>
        this.getXmlRootType(rootType)
    }
  }
  def getRootType(rootType:RootType):rootType.Base = {
    val runtime = getRuntime()
  
    if (StringUtils.hasText(runtime)) {
      val result:rootType.Base =
        try {
          this.getServerRunningType(rootType, runtime)
        } catch {
          case ex:Throwable =>
            // A failed runtime read clears current.runtime so later calls fall back to editing or
            // XML, even when the runtime name came from the request attribute.
            current.runtime = null
            throw ex
        }
  
      result
    } else this match {
      case _ if (this.hasLock()) => this.getEditingRootType(rootType)
      case _ => this.getXmlRootType(rootType)
    }
  }
  
  /**
   * A "__runtime" request attribute takes precedence over current.runtime.
   */
  private def getRuntime():String = getAttribute[String]("__runtime").getOrElse(current.runtime)
  def hasPendingConfig():Boolean = manager.hasPendingConfig
  
  // --------------------------------------------------------------------------------------------
  // converter
  // --------------------------------------------------------------------------------------------
  private def toConfigurationType(rootType:RootType):ConfigurationType = rootType match {
    // Domain needs no security domain; accounts and policies carry their security domain name, and
    // any other RootType is rejected.
    case RootType.domain => new ConfigurationType(JEUS_ROOT_TYPE.domain);
    case acc:Accounts => new ConfigurationType(JEUS_ROOT_TYPE.accounts, acc.getSecurityDomainName)
    case pol:Policies => new ConfigurationType(JEUS_ROOT_TYPE.policies, pol.getSecurityDomainName)
    case _ => throw new ConfigurationException("can not save the invalid type")
  }
  /**
   * Inverse of toConfigurationType, used to rekey activation results.
   */
  private def toRootType(configurationType:ConfigurationType):RootType = configurationType.getRootType match {
    case JEUS_ROOT_TYPE.domain => RootType.domain
    case JEUS_ROOT_TYPE.accounts => RootType.accounts(configurationType.getSecurityDomain)
    case JEUS_ROOT_TYPE.policies => RootType.policies(configurationType.getSecurityDomain)
    case _ => throw new ConfigurationException("can not save the invalid type")
  }
  
  // --------------------------------------------------------------------------------------------
  // commit(save, validate, activate)
  // --------------------------------------------------------------------------------------------
  def save(rootType:RootType, root:Any):Unit = {
    // Checked before any conversion or MBean call.
    if (root == null || rootType == null)
      throw new ConfigurationException("type and root must not be null or empty.")
  
    // Elements are cleared before schema validation, so validation sees the cleaned tree;
    // validation runs only when settings.enableSchemaValidate is set.
    clearElement(root)
    if (settings.enableSchemaValidate) {
      validate(root)
    }

    // The root cast to JeusBindingInterface happens here, outside the try, so a wrong type escapes
    // unwrapped.
    val modified = getModified(rootType, root)

    try {
      manager.saveRootTypes(modified)
      // Set only after saveRootTypes returns normally, so a failed save leaves dirty as it was.
      current.dirty = true
    } catch {
      case ex:jeus.server.admin.config.LockAlreadyHeldException =>
        throw new jeus.tool.webadmin.config.ConfigurationTryLockException("fail to save.", ex)
      case ex:jeus.server.admin.config.LockRequiredException =>
        throw new jeus.tool.webadmin.config.ConfigurationRequiredLockException("fail to save.", ex)
      case ex:Throwable =>
        throw new jeus.tool.webadmin.config.ConfigurationException("fail to save.", ex)
    }
  }
  private def validate(root:Any):Unit = {
    ConfigurationManagerHelper.validate(root, environment.schemaHome)
  }
  
  private def getModified(rootType:RootType, root:Any):java.util.Map[ConfigurationType, JeusBindingInterface] = {
    val configurationType = toConfigurationType(rootType)
  
    val modified = new java.util.HashMap[ConfigurationType, JeusBindingInterface]()
    modified.put(configurationType, root.asInstanceOf[JeusBindingInterface])
  
    modified
  }
  private def clearElement(root:Any):Unit = {
    ConfigurationManagerHelper.clearElement(root)
  }
  
  def activate():Map[RootType, ConfigurationChange] = {
    // Validates the editing domain whatever settings.enableSchemaValidate says, using the
    // request-cached copy when one exists; a failure here escapes before the try, so dirty is not
    // reset.
    validate()
  
    try {
      debug("Activate of the configuration started.")
      val result = manager.activate()
      // Rekeying can throw ConfigurationException for an unknown type, which the catch below wraps
      // as "fail to activate."
      this.modifyResultForActivate(result)
    } catch {
      case ex:jeus.server.admin.config.LockAlreadyHeldException =>
        throw new jeus.tool.webadmin.config.ConfigurationTryLockException("fail to activate.", ex)
      case ex:jeus.server.admin.config.LockRequiredException =>
        throw new jeus.tool.webadmin.config.ConfigurationRequiredLockException("fail to activate.", ex)
      case ex:Throwable =>
        throw new jeus.tool.webadmin.config.ConfigurationException("fail to activate.", ex)
    } finally {
      // Runs on success and on failure, so a failed activation also clears dirty.
      current.dirty = false
      debug("Activate of the configuration ended.")
    }
  }
  private def modifyResultForActivate(result:java.util.Map[ConfigurationType, ConfigurationChange]):Map[RootType, ConfigurationChange] = {
    mapAsScalaMap(result).map {x => (toRootType(x._1), x._2)}.toMap
  }
  
  private def validate():Unit = {
    val root = this.getEditingRootType(RootType.domain)
    this.validate(root)
  }
  
  /**
   * These three query the MBean on every call with no request caching.
   */
  def hasLock():Boolean = manager.currentUserHasLock
  def currentLockHolder():String = manager.currentLockHoder
  def lastActivationTime: Long = manager.getLastActivationTime
}
