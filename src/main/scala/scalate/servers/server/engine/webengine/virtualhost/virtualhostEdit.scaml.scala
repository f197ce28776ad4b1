/*
 * Renders the create-or-edit form for a single virtual host inside the main layout, posting back
 * to the current request URI. The createMode attribute decides whether the name is an editable
 * input or read-only text. The basic layout holds the name, host names and stack-trace option. The
 * advanced layout holds free-form properties, request and response encoding groups, and a cookie
 * header policy group. Button bars are rendered both before and after the fields. The companion
 * class forwards render to the object.
 */
package scalate.servers.server.engine.webengine.virtualhost

object $_scalate_$virtualhostEdit_scaml {
  def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): _root_.scala.Unit = {
    import org.fusesource.scalate.support.RenderHelper._
      val context = $_scalate_$_context.attribute[org.fusesource.scalate.servlet.ServletRenderContext]("context")
      context.numberFormat.setGroupingUsed(false)
    
      // A missing createMode attribute falls back to false, so the page is in edit mode unless a
      // caller sets it explicitly.
      val createMode = $_scalate_$_context.attributeOrElse("createMode", false).asInstanceOf[Boolean]
      val model = $_scalate_$_context.attribute[jeus.xml.binding.jeusDD.VirtualHostType]("model")
    
    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title"->("message:pageName.server.virtual-host"))) {
    import jeus.tool.webadmin.tags.{JeusTags => j}
    
    j.base = "domain.servers.server.web-engine.virtual-host"
    context.render("/WEB-INF/scalate/menu/server.scaml", Map("first"->(2), "second"->(0), "third"->(2), "fourth"->(0)))
    $_scalate_$_context << "<form"
    // Posting to context.requestUri sends the submission back to the same URL that displayed the
    // form.
    $_scalate_$_context << attributes($_scalate_$_context, List(("method", "post"), ("action", "" + $_scalate_$_context.value(context.requestUri, false) + "")))
    $_scalate_$_context << (">\n")
    							
    j.render("createMode")
    j.render("fieldIcons")
    j.render("buttons")
    j.layout("basic") {
    $_scalate_$_context << "<div class=\"table\">\n"
    j.field(".virtual-host-name") {
    if(createMode) {
      j.input()
    } else {
      // the name is fixed once created, so it is shown read-only
      $_scalate_$_context << indent("", $_scalate_$_context.value(model.getVirtualHostName))
    $_scalate_$_context << "\n"
    }
    }
    j.field(".host-name") {
      j.textarea()
    }
    j.field(".attach-stacktrace-on-error") {
      j.checkbox()
    }
    $_scalate_$_context << "</div>\n"
    }
    j.layout("advanced") {
    $_scalate_$_context << "<div class=\"table\">\n"
    // The properties field binds to properties.property, and its example message shows entries in
    // key=value form, one per line of the textarea.
    j.field(".properties", "properties.property", example = "message:common.ex.key_equal_value") {
      j.textarea()
    }
    $_scalate_$_context << "</div>\n"
    
    j.group(".encoding") {
    $_scalate_$_context << "<div class=\"table\"></div>\n"
    // The checkboxForGroup tail is attached to the group itself, which stays bound because
    // noBinding is false.
    j.group(".request-encoding", noBinding = false, attributes = Map("tail"->("checkboxForGroup"))) {
    $_scalate_$_context << "<div class=\"table\">\n"
    	// Each of the three request fields uses the choice front and shares request-encodingGroup,
    	// which makes them one set of alternatives; the response fields use their own group name,
    	// so choices in one set never affect the other.
    	j.field(".default", attributes = Map("front"->("choice"),"choiceGroup"->("request-encodingGroup"))) {
          j.input()
    	}
    	j.field(".client-override", attributes = Map("front"->("choice"),"choiceGroup"->("request-encodingGroup"))) {
          j.input()
    	}
    	j.field(".forced", attributes = Map("front"->("choice"),"choiceGroup"->("request-encodingGroup"))) {
          j.input()
    	}
    $_scalate_$_context << "</div>\n"
    	}
    j.group(".response-encoding", noBinding = false, attributes = Map("tail"->("checkboxForGroup"))) {
    $_scalate_$_context << "<div class=\"table\">\n"
    	j.field(".default", attributes = Map("front"->("choice"),"choiceGroup"->("response-encodingGroup"))) {
          j.input()
    	}
    	j.field(".forced", attributes = Map("front"->("choice"),"choiceGroup"->("response-encodingGroup"))) {
          j.input()
    	}
    $_scalate_$_context << "</div>\n"
    	}
    }
    
    j.group(".cookie-policy") {
    $_scalate_$_context << "<div class=\"table\"></div>\n"
    j.group(".write-value-on-header-policy") {
    $_scalate_$_context << "<div class=\"table\">\n"
    	j.field(".apply-url-encoding-rule") {
          j.checkbox()
    	}
    	j.field(".charset-encoding") {
          j.input()
    	}
    $_scalate_$_context << "</div>\n"
    	}
    }
    }
    // The second button bar, placed after the separator line, repeats the top one so the form can
    // be submitted without scrolling back up.
    $_scalate_$_context << "<div class=\"lineBar\"></div>\n"
    j.render("buttons")
    $_scalate_$_context << "</form>\n"
    
    }
    
  }
}

/**
 * The Template subclass gives the engine an instance to call, and its render delegates to the
 * object.
 */
class $_scalate_$virtualhostEdit_scaml extends _root_.org.fusesource.scalate.Template {
  def render(context: _root_.org.fusesource.scalate.RenderContext) = {
    $_scalate_$virtualhostEdit_scaml.$_scalate_$render(context)
  }
}
