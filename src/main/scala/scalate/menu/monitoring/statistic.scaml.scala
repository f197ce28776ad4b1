/*
 * Renders the statistics tab row, whose tabs depend on the selected index. The overview and
 * settings tabs are always present. Index 2 adds a tab for the preset with the given id, labelled
 * as a create tab in createMode or by its name otherwise. Index 3 adds that preset tab plus its
 * chart tab.
 */
package scalate.menu.monitoring

object $_scalate_$statistic_scaml {
  def $_scalate_$render($_scalate_$_context:_root_.org.fusesource.scalate.RenderContext): _root_.scala.Unit = {
    {
      import _root_.jeus.tool.webadmin.tags._

      import _root_.jeus.tool.webadmin.Utils

      val context = $_scalate_$_context.attribute("context").asInstanceOf[_root_.org.fusesource.scalate.servlet.ServletRenderContext]
      context.numberFormat.setGroupingUsed(false)

    
      // With all defaults, selected is 0, createMode is false, and id and name are empty, so only
      // the two base tabs are built.
      val selected = $_scalate_$_context.attributeOrElse("selected", 0)
      val createMode = $_scalate_$_context.attributeOrElse("createMode", false)
      val id = $_scalate_$_context.attributeOrElse("id", "")
      val name = $_scalate_$_context.attributeOrElse("name", "")

      $_scalate_$_context << ("""<ul class="tab01">
""")
      val base: List[TabItem] = List(new TabItem(Utils.buildUri("/monitoring/statistic"), "message:monitoring.statistic.title"), new TabItem(Utils.buildUri("/monitoring/statistic/settings"), "message:monitoring.statistic.settings.title"))
       // For example, selected 3 builds four tabs and marks the chart tab at index 3, while any
       // value other than 2 or 3 keeps just the base pair.
       _root_.jeus.tool.webadmin.tags.JeusTags.render("tab", Map("items" -> (if (selected == 2) (if (createMode) base ++ List(new TabItem(Utils.buildUri("/monitoring/statistic/{id}", id), "message:monitoring.statistic.preset.create.title", true)) else base ++ List(new TabItem(Utils.buildUri("/monitoring/statistic/{id}", id), name))) else if (selected==3) base ++ List(new TabItem(Utils.buildUri("/monitoring/statistic/{id}", id), name), new TabItem(Utils.buildUri("/monitoring/statistic/{id}/chart", id), "message:monitoring.statistic.chart.title")) else base), "selected" -> selected))
      $_scalate_$_context << ("""</ul>
""")
      null
    }
    ()
  }
}

class $_scalate_$statistic_scaml extends _root_.org.fusesource.scalate.Template {
  def render(context: _root_.org.fusesource.scalate.RenderContext) = {
    $_scalate_$statistic_scaml.$_scalate_$render(context)
  }
}
