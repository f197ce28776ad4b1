/*
 * Pairs a datasource id with its type label for views.
 */
package jeus.tool.webadmin.controller

import scala.beans.BeanProperty

case class Datasource(@BeanProperty dataSourceId: String, @BeanProperty dataSourceType: String)
