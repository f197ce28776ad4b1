// Stands in for the host server's class jeus.util.JeusVersion.
package jeus.util

object JeusVersion {
  /** The stand-in's version: system property `jeus.version`, else the package's manifest version. */
  def getVersion(): String =
    sys.props.get("jeus.version")
      .orElse(Option(getClass.getPackage).flatMap(p => Option(p.getImplementationVersion)))
      .getOrElse("stand-in")
}
