package jeus.tool.webadmin.dao.resource.externalsource

import jeus.xml.binding.jeusDD.{DomainType, JcaWorkerPoolType}
import org.springframework.stereotype.Component
import jeus.tool.webadmin.dao.GenericDao

@Component
class WorkerPoolTypeDao extends GenericDao[DomainType, JcaWorkerPoolType] {
    /**
     * Unlike the connection pool path, this one has no connector filter.
     */
    def base = """resources.externalSource.connector.workerPool"""
}
