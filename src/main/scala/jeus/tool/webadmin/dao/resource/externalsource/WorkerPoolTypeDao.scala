package jeus.tool.webadmin.dao.resource.externalsource

import jeus.xml.binding.jeusDD.{DomainType, JcaWorkerPoolType}
import org.springframework.stereotype.Component
import jeus.tool.webadmin.dao.GenericDao

@Component
class WorkerPoolTypeDao extends GenericDao[DomainType, JcaWorkerPoolType] {
    /**
     * As in the connection pool path, the %s stands for a resourceAdapterModuleId and [0] takes the
     * first connector that matches.
     */
    def base = """resources.externalSource.connector.{? resourceAdapterModuleId == "%s" }[0].workerPool"""
}
