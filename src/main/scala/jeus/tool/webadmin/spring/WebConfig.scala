/*
 * Configures the Spring MVC servlet layer: it registers only controller classes, imports
 * servlet-context.xml, and sets up static and online-help resources, Scalate .scaml views,
 * cookie-based locale, an interceptor chain, type converters, exception-to-view mapping and HTTP
 * message converters. Environment is injected to supply the manual directory and the default
 * locale. The lock-check and runtime interceptors come from the root context. String request
 * parameters are trimmed, and URL paths are matched by a custom matcher while Spring's own path
 * decoding is switched off.
 */
package jeus.tool.webadmin.spring

import java.util.Properties

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.scala.DefaultScalaModule
import jeus.tool.webadmin._
import jeus.tool.webadmin.config._
import jeus.tool.webadmin.controller.RenderParamMessageConverter
import jeus.tool.webadmin.converter._
import jeus.tool.webadmin.support._
import org.fusesource.scalate.spring.view.ScalateViewResolver
import org.springframework.beans.{PropertyEditorRegistrar, PropertyEditorRegistry}
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.beans.propertyeditors.StringTrimmerEditor
import org.springframework.context.annotation.ComponentScan.Filter
import org.springframework.context.annotation._
import org.springframework.format.FormatterRegistry
import org.springframework.http.MediaType
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter
import org.springframework.http.converter.{HttpMessageConverter, StringHttpMessageConverter}
import org.springframework.security.core.AuthenticationException
import org.springframework.stereotype.Controller
import org.springframework.web.HttpRequestMethodNotSupportedException
import org.springframework.web.bind.support.ConfigurableWebBindingInitializer
import org.springframework.web.multipart.support.StandardServletMultipartResolver
import org.springframework.web.servlet.{FlashMapManager, HandlerExceptionResolver}
import org.springframework.web.servlet.config.annotation._
import org.springframework.web.servlet.handler.SimpleMappingExceptionResolver
import org.springframework.web.servlet.i18n.{CookieLocaleResolver, LocaleChangeInterceptor}
import org.springframework.web.servlet.mvc.WebContentInterceptor
import org.springframework.web.servlet.mvc.annotation.ResponseStatusExceptionResolver
import org.springframework.web.servlet.mvc.method.annotation.{ExceptionHandlerExceptionResolver, RequestMappingHandlerAdapter, RequestMappingHandlerMapping}

import scala.collection.JavaConversions

// Only @Controller classes under the controller package are picked up here; other configuration
// classes are excluded so they are not loaded a second time.
@Configuration
@ComponentScan(
  basePackages = Array("jeus.tool.webadmin.controller"),
  includeFilters = Array(
    new Filter(`type` = FilterType.ANNOTATION, value = Array(classOf[Controller]))
  ),
  excludeFilters = Array(
    new Filter(`type` = FilterType.ANNOTATION, value = Array(classOf[Configuration]))
  )
)
@ImportResource(Array("classpath:jeus/tool/webadmin/spring/servlet-context.xml"))
class WebConfig extends WebMvcConfigurationSupport {

  @Autowired private var environment: Environment = _

  @Autowired private var lockCheckInterceptor: ConfigurationLockCheckInterceptor = _
  @Autowired private var infoServersInterceptor: ConfigurationRuntimeInterceptor = _

  override def addResourceHandlers(registry: ResourceHandlerRegistry) {
    registry.addResourceHandler("/resources/**").addResourceLocations("/resources/")
    // Help pages are served from the manual directory's file URI, so /online_help/x maps to x
    // under that directory.
    registry.addResourceHandler("/online_help/**").addResourceLocations(environment.manualHome.toURI.toString)
  }

  @Bean
  def getFlashMapManager(): FlashMapManager = {
    new URLDecodeSessionFlashMapManager
  }

  @Bean
  def scalateViewResolver(): ScalateViewResolver = {
    val resolver = new ScalateViewResolver
    // A view name such as "a/b" resolves to /WEB-INF/scalate/a/b.scaml, rendered as text/html.
    resolver.setPrefix("/WEB-INF/scalate/")
    resolver.setSuffix(".scaml")
    resolver.setContentType("text/html")
    resolver
  }

  @Bean
  def multipartResolver(): StandardServletMultipartResolver = {
    new StandardServletMultipartResolver
  }

  @Bean
  def localeResolver(): CookieLocaleResolver = {
    val resolver: CookieLocaleResolver = new CookieLocaleResolver
    // Applies only when the request carries no locale cookie.
    resolver.setDefaultLocale(environment.defaultLocale)
    resolver
  }

  @Bean
  def localeChangeInterceptor(): LocaleChangeInterceptor = {
    val interceptor = new PersistentLocaleChangeInterceptor
    // A request with ?__locale=ko switches the locale, which the cookie resolver then keeps.
    interceptor.setParamName("__locale")
    interceptor
  }

  /**
   * Interceptors run in registration order, so cache headers, searching and locale are handled
   * before the lock check and the runtime-info interceptor.
   */
  override protected def addInterceptors(registry: InterceptorRegistry) {
    /*
    To disable the back button from the browser cache memory.
     */
    val webContentInterceptor: WebContentInterceptor = new WebContentInterceptor
    // Zero cache seconds, together with Expires, Cache-Control and no-store headers, makes the
    // browser request pages again instead of showing stale cached copies.
    webContentInterceptor.setCacheSeconds(0)
    webContentInterceptor.setUseExpiresHeader(true)
    webContentInterceptor.setUseCacheControlHeader(true)
    webContentInterceptor.setUseCacheControlNoStore(true)
    registry.addInterceptor(webContentInterceptor)
    registry.addInterceptor(new SearchingInterceptor)
    // Calling the @Bean method inside a @Configuration class returns the container-managed
    // singleton rather than a new interceptor.
    registry.addInterceptor(localeChangeInterceptor())
    registry.addInterceptor(lockCheckInterceptor)
    registry.addInterceptor(infoServersInterceptor)
    registry.addInterceptor(new CurrentPageInterceptor)
    registry.addInterceptor(new FlashScopeForwardingInterceptor)
  }

  override protected def addFormatters(registry: FormatterRegistry) {
    // Converters are registered in pairs, one for each direction, so the empty type can be bound
    // both to and from String and Boolean.
    registry.addConverter(new EmptyTypeToStringConverter)
    registry.addConverter(new StringToEmptyTypeConverter)

    registry.addConverter(new EmptyTypeToBooleanConverter)
    registry.addConverter(new BooleanToEmptyTypeConverter)

    registry.addConverter(new ArrayStringToListConverter)
    registry.addConverter(new ArrayToListConverter)
    registry.addConverter(new JListToListConverter)
    registry.addConverter(new AnyToListConverter)
  }

  /**
   * Resolvers are consulted in list order, and the first one that handles an exception wins; the
   * mapping resolver is added last as the catch-all.
   */
  override protected def configureHandlerExceptionResolvers(exceptionResolvers: java.util.List[HandlerExceptionResolver]) {
    super.configureHandlerExceptionResolvers(exceptionResolvers)

    val exceptionHandlerExceptionResolver = new ExceptionHandlerExceptionResolver
    // Shares the MVC message converters so @ExceptionHandler methods can write text or JSON;
    // afterPropertiesSet() is called by hand because this resolver is not a container bean.
    exceptionHandlerExceptionResolver.setMessageConverters(getMessageConverters)
    exceptionHandlerExceptionResolver.afterPropertiesSet()
    exceptionResolvers.add(exceptionHandlerExceptionResolver)

    exceptionResolvers.add(new ResponseStatusExceptionResolver)

    val mappings = new Properties()
    // Maps each exception class name to a view; for example, an unsupported HTTP method renders
    // exception/404, and any unmapped exception falls back to exception/default.
    mappings.setProperty(classOf[ConfigurationTryLockException].getName, "exception/tryLock")
    mappings.setProperty(classOf[ConfigurationRequiredLockException].getName, "exception/requiredLock")
    mappings.setProperty(classOf[AuthenticationException].getName, "exception/authority")
    mappings.setProperty(classOf[HttpRequestMethodNotSupportedException].getName, "exception/404")

    val simpleMappingExceptionResolver = new SimpleMappingExceptionResolver
    simpleMappingExceptionResolver.setDefaultErrorView("exception/default")
    simpleMappingExceptionResolver.setExceptionMappings(mappings)
    exceptionResolvers.add(simpleMappingExceptionResolver)
  }

  /**
   * Trim the string parameter
   */
  override def requestMappingHandlerAdapter(): RequestMappingHandlerAdapter = {
    val adapter = super.requestMappingHandlerAdapter
    // Assumes the initializer built by the superclass is a ConfigurableWebBindingInitializer; the
    // cast fails otherwise.
    val webBindingInitializer = adapter.getWebBindingInitializer.asInstanceOf[ConfigurableWebBindingInitializer]
    webBindingInitializer.setPropertyEditorRegistrar(new PropertyEditorRegistrar {
      override def registerCustomEditors(registry: PropertyEditorRegistry) {
        registry.registerCustomEditor(classOf[String], new StringTrimmerEditor(true))
      }
    })
    adapter
  }

  /**
   * Because the list is no longer empty after these additions, Spring does not add its default
   * converters; only these three are used, in this order.
   */
  override protected def configureMessageConverters(converters: java.util.List[HttpMessageConverter[_]]) = {
    converters.add(new RenderParamMessageConverter)
    converters.add(getStringHttpMessageConverter())
    converters.add(jsonHttpMessageConverter)

    super.configureMessageConverters(converters)
  }

  private def getStringHttpMessageConverter(): StringHttpMessageConverter = {
    val stringHttpMessageConverter = new StringHttpMessageConverter

    import JavaConversions._

    // Plain-text responses are declared as UTF-8 only.
    val mediaTypes = scala.List[MediaType](MediaType.valueOf("text/plain;charset=UTF-8"))
    stringHttpMessageConverter.setSupportedMediaTypes(mediaTypes)

    stringHttpMessageConverter
  }

  private def jsonHttpMessageConverter: MappingJackson2HttpMessageConverter = {
    val jsonHttpMessageConverter = new MappingJackson2HttpMessageConverter

    val mapper = new ObjectMapper
    // The Scala module lets Jackson read and write Scala collections, Option and case classes.
    mapper.registerModule(DefaultScalaModule)

    jsonHttpMessageConverter.setObjectMapper(mapper)

    jsonHttpMessageConverter
  }

  /**
   * For decoding the url
   */
  override def requestMappingHandlerMapping(): RequestMappingHandlerMapping = {
    val handlerMapping = super.requestMappingHandlerMapping
    // With suffix matching off, /foo.json no longer matches a /foo mapping.
    handlerMapping.setUseSuffixPatternMatch(false)
    handlerMapping.setPathMatcher(new URLDecodeAntPathMatcher)
    // The path is left encoded so that URLDecodeAntPathMatcher decides how to decode it during
    // matching.
    handlerMapping.getUrlPathHelper.setUrlDecode(false)
    handlerMapping
  }
}
