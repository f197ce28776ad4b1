/*
 * Adds node names to every model of the mixing controller, using the first column of each
 * list-nodes row; the list is empty on command error.
 */
package jeus.tool.webadmin.controller

import scala.collection.JavaConversions.asScalaBuffer

import org.springframework.web.bind.annotation.ModelAttribute

trait GetNodeNames{ self : BaseController =>
	@ModelAttribute(value="__nodeNames")
	def getNodeNames() : List[String] = {
		val result = doCommand("list-nodes -onlyname");
		if (result.isError()) {
			Nil
		} else {
			(result.getData() flatMap (_.getRows() map ((row) => asScalaBuffer(row)(0).toString()))).toList
		}
	}
}
