/*
 * Renders the domain session settings page as a POST form that submits back to the current request
 * URI, and may add a table of session clusters below it. The form has three groups that share the
 * "sessionConfig" choice group. The first is an unbound "no session config" entry rendered
 * unchecked. The other two are http-session-config and session-cluster-config, and they repeat the
 * same timeout, backup, login-manager and file-db fields. JeusTags.base is shared state and is set
 * inside the layout body before any group or field call. The class at the end is the template
 * entry point and hands off to the object.
 */
package scalate.session

import jeus.xml.binding.jeusDD._
import jeus.tool.webadmin.tags.{Head, Item, JeusTags, SpringTags}
import scala.collection.JavaConversions._

object $_scalate_$session_scaml {
  def $_scalate_$render($_scalate_$_context:org.fusesource.scalate.RenderContext): Unit = {
    val context = $_scalate_$_context.attribute[org.fusesource.scalate.servlet.ServletRenderContext]("context")
    // Turning grouping off makes numbers formatted through this context print without separators,
    // for example 10000 rather than 10,000.
    context.numberFormat.setGroupingUsed(false)
    val model = $_scalate_$_context.attribute[DomainType]("model")
    // Computed once, before the layout runs. It controls whether the cluster heading and table are
    // written after the form closes.
    val enableSessionClusterConfig = model.getSessionClusterConfig() != null
    // The whole body block renders inside the main layout, which receives the title, description
    // and help keys as attributes.
    context.layout("/scalate/layouts/main.scaml", Map("""title""" -> ("""message:pageName.session"""),"""description""" -> ("""message:session.description"""),"""help""" -> ("""session"""))) {
      // This is assigned before the first group or field call below, and those calls pass
      // dot-prefixed paths.
      JeusTags.base = """domain"""
      $_scalate_$_context << """<form"""
      // The action is the current request URI, so the form posts back to the page that produced
      // it. The value is passed with sanitizing turned off.
      $_scalate_$_context << org.fusesource.scalate.support.RenderHelper.attributes($_scalate_$_context, List(("""method""", """post"""),("""action""", """""" + $_scalate_$_context.value(context.requestUri, false) + """""")))
      $_scalate_$_context << """>
"""
      JeusTags.render("""fieldIcons""")
      // The button bar is rendered here and again after the line bar, so it appears both above and
      // below the fields.
      JeusTags.render("""buttons""")
      JeusTags.layout("""basic""") {
        $_scalate_$_context << """<div class="table"></div>
"""
        // Its path is empty and noBinding is true, so this choice is tied to no model element. It
        // is rendered with checked set to false.
        JeusTags.group(path = """""", label = """message:session.no.session-config""", description = """message:session.no.session-config.description""", noBinding = true, attributes = Map("""front""" -> ("""choice"""),"""choiceGroup""" -> ("""sessionConfig"""),"""checked""" -> (false))) {
          $_scalate_$_context << """<div class="table"></div>
"""
        }
        // This group is bound to the model (noBinding is false). Its fields match those in the
        // common-cluster-config group further down.
        JeusTags.group(""".http-session-config""", noBinding = false, attributes = Map("""front""" -> ("""choice"""),"""choiceGroup""" -> ("""sessionConfig"""))) {
          $_scalate_$_context << """<div class="table">
"""
          JeusTags.field(""".reserved-thread-num""") {
            JeusTags.input()
          }
          JeusTags.field(""".connect-timeout""") {
            JeusTags.input()
            $_scalate_$_context << """<span class="unit">"""
            // The millisecond unit label comes from the common.ms message. The delay fields below
            // instead use a literal "s".
            $_scalate_$_context << org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(SpringTags.message("""common.ms""")))
            $_scalate_$_context << """</span>
"""
          }
          JeusTags.field(""".read-timeout""") {
            JeusTags.input()
            $_scalate_$_context << """<span class="unit">"""
            $_scalate_$_context << org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(SpringTags.message("""common.ms""")))
            $_scalate_$_context << """</span>
"""
          }
          JeusTags.field(""".backup-level""") {
            // Backup level is the only field in each group rendered as a select rather than a text
            // input.
            JeusTags.select()
          }
          JeusTags.field(""".failover-delay""") {
            JeusTags.input()
            $_scalate_$_context << """<span class="unit">s</span>
"""
          }
          JeusTags.field(""".restart-delay""") {
            JeusTags.input()
            $_scalate_$_context << """<span class="unit">s</span>
"""
          }
          $_scalate_$_context << """</div>
"""
          JeusTags.group(""".jeus-login-manager""") {
            $_scalate_$_context << """<div class="table">
"""
            JeusTags.field(""".primary""") {
              JeusTags.input()
            }
            JeusTags.field(""".secondary""") {
              JeusTags.input()
            }
            $_scalate_$_context << """</div>
"""
          }
          JeusTags.group(""".file-db""") {
            $_scalate_$_context << """<div class="table">
"""
            JeusTags.field(""".path""") {
              JeusTags.input()
            }
            JeusTags.field(""".passivation-timeout""") {
              JeusTags.input()
              $_scalate_$_context << """<span class="unit">"""
              $_scalate_$_context << org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(SpringTags.message("""common.ms""")))
              $_scalate_$_context << """</span>
"""
            }
            JeusTags.field(""".min-hole""") {
              JeusTags.input()
            }
            JeusTags.field(""".packing-rate""") {
              JeusTags.input()
            }
            $_scalate_$_context << """</div>
"""
          }
        }
        // This is the third member of the sessionConfig choice group. It holds a cluster on/off
        // checkbox and a nested common-cluster-config group.
        JeusTags.group(""".session-cluster-config""", noBinding = false, attributes = Map("""front""" -> ("""choice"""),"""choiceGroup""" -> ("""sessionConfig"""))) {
          $_scalate_$_context << """<div class="table">
"""
          // The field is marked as not required, so leaving the checkbox unchecked is allowed.
          JeusTags.field(""".using-session-cluster""", required = false) {
            JeusTags.checkbox()
          }
          $_scalate_$_context << """</div>
"""
          JeusTags.group(""".common-cluster-config""") {
            $_scalate_$_context << """<div class="table">
"""
            JeusTags.field(""".reserved-thread-num""") {
              JeusTags.input()
            }
            JeusTags.field(""".connect-timeout""") {
              JeusTags.input()
              $_scalate_$_context << """<span class="unit">"""
              $_scalate_$_context << org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(SpringTags.message("""common.ms""")))
              $_scalate_$_context << """</span>
"""
            }
            JeusTags.field(""".read-timeout""") {
              JeusTags.input()
              $_scalate_$_context << """<span class="unit">"""
              $_scalate_$_context << org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(SpringTags.message("""common.ms""")))
              $_scalate_$_context << """</span>
"""
            }
            JeusTags.field(""".backup-level""") {
              JeusTags.select()
            }
            JeusTags.field(""".failover-delay""") {
              JeusTags.input()
              $_scalate_$_context << """<span class="unit">s</span>
"""
            }
            JeusTags.field(""".restart-delay""") {
              JeusTags.input()
              $_scalate_$_context << """<span class="unit">s</span>
"""
            }
            $_scalate_$_context << """</div>
"""
            JeusTags.group(""".jeus-login-manager""") {
              $_scalate_$_context << """<div class="table">
"""
              JeusTags.field(""".primary""") {
                JeusTags.input()
              }
              JeusTags.field(""".secondary""") {
                JeusTags.input()
              }
              $_scalate_$_context << """</div>
"""
            }
            JeusTags.group(""".file-db""") {
              $_scalate_$_context << """<div class="table">
"""
              JeusTags.field(""".path""") {
                JeusTags.input()
              }
              JeusTags.field(""".passivation-timeout""") {
                JeusTags.input()
                $_scalate_$_context << """<span class="unit">"""
                $_scalate_$_context << org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(SpringTags.message("""common.ms""")))
                $_scalate_$_context << """</span>
"""
              }
              JeusTags.field(""".min-hole""") {
                JeusTags.input()
              }
              JeusTags.field(""".packing-rate""") {
                JeusTags.input()
              }
              $_scalate_$_context << """</div>
"""
            }
          }
        }
      }
      $_scalate_$_context << """<div class="lineBar"></div>
"""
      // The closing button bar is written after the line bar and before the form ends.
      JeusTags.render("""buttons""")
      $_scalate_$_context << """</form>
"""
      // This only runs when the model's session cluster config was non-null at the start of
      // rendering. In that case the heading and cluster table follow the form.
      if (enableSessionClusterConfig) {
        $_scalate_$_context << """<h2 class="title">
"""
        $_scalate_$_context << org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(SpringTags.message("""pageName.session.cluster""")))
        $_scalate_$_context << """
</h2>
"""
        // missing config or cluster list yields an empty table
        val datas: java.util.List[SessionClusterType] = {
          val sessionClusterConfig = model.getSessionClusterConfig()
          if (sessionClusterConfig == null) {
            seqAsJavaList(Nil)
          } else {
            val sessionClusters = sessionClusterConfig.getSessionClusters()
            // When the clusters container exists, its Java list is used as is. An empty list still
            // renders the table with its headers.
            if (sessionClusters == null) seqAsJavaList(Nil) else sessionClusters.getSessionCluster()
          }
        }
        // The Java list becomes a Scala list through the JavaConversions import. Table.render
        // receives null as its first argument, and its columns are chosen by number: case 1 is the
        // name link and case 2 is the add/remove button column.
        $_scalate_$_context << org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(jeus.tool.webadmin.tags.Table.render(null, datas.toList) {
          case 1 => Item("""message:header.name""") {
            (index, row: SessionClusterType) =>
            val name = row.getName()
            // The row's link target is built by JeusTags.buildUri from the template and the row
            // name. The same URI is reused by the remove button in column 2.
            val uri = JeusTags.buildUri("/session/sessioncluster/{name}",name)
            $_scalate_$_context << """<a"""
            $_scalate_$_context << org.fusesource.scalate.support.RenderHelper.attributes($_scalate_$_context, List(("""href""", """""" + $_scalate_$_context.value(uri, false) + """""")))
            $_scalate_$_context << """>"""
            $_scalate_$_context << org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(name))
            $_scalate_$_context << """</a>
"""
          }
          // Column 2 is 130px wide and centered. Its header is an Add button that posts to the
          // cluster creation URI. The button is disabled whenever JeusTags.hasLock is false.
          case 2 => Item("""130px""",List("""center"""),Head { () =>
              val uri = JeusTags.buildUri("/session/sessioncluster")
              JeusTags.render("""formButton""", Map("""name""" -> ("""create"""),"""label""" -> ("""message:common.button.add"""),"""action""" -> (uri),"""cssClass""" -> ("""bt_add"""),"""disabled""" -> (!JeusTags.hasLock)))
            }) {
            (index, row: SessionClusterType) =>
            val name = row.getName()
            val uri = JeusTags.buildUri("/session/sessioncluster/{name}",name)
            // Each row's Remove button submits with method "delete" to that cluster's URI. Like
            // Add, it is disabled without the lock.
            JeusTags.render("""formButton""", Map("""btype""" -> ("""submit"""),"""label""" -> ("""message:common.button.remove"""),"""action""" -> (uri),"""method""" -> ("""delete"""),"""cssClass""" -> ("""bt_del"""),"""disabled""" -> (!JeusTags.hasLock)))
          }
        }))
        $_scalate_$_context << """
"""
      }
    }
  }
}

/**
 * This is the template class that the rendering engine instantiates. Its render call forwards the
 * context to the object's render method.
 */
class $_scalate_$session_scaml extends org.fusesource.scalate.Template {
  def render(context: org.fusesource.scalate.RenderContext): Unit = {
    $_scalate_$session_scaml.$_scalate_$render(context);
  }
}
