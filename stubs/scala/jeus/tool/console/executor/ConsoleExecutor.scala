// Stands in for the host server's console executor (the implementation behind ConsoleExecutorMBean): parses
// the command line and hands it to the handler registered for the command word. Every outcome, including an
// unknown command or a failing handler, comes back as a Result.
package jeus.tool.console.executor

import java.util.{Locale, Properties}

import jeus.tool.console.model.Result
import jeus.util.logging.JeusLogger

/** One console command. */
trait CommandHandler {
  /** Options that take no value. */
  def flags: Set[String] = Set()

  def run(line: CommandLine): Result
}

class ConsoleExecutor extends ConsoleExecutorMBean {
  private val logger = JeusLogger.getLogger(getClass)

  private val handlers: Map[String, CommandHandler] = Map(
    "serverinfo" -> new ServerInfoCommand,
    "appinfo" -> new AppInfoCommand,
    "_preinstall-application" -> new InstallApplicationCommand(false),
    "_postinstall-application" -> new InstallApplicationCommand(true),
    "deploy-application" -> new DeployApplicationCommand(false),
    "distribute-application" -> new DeployApplicationCommand(true),
    "start-application" -> new StartApplicationCommand(true),
    "stop-application" -> new StartApplicationCommand(false),
    "undeploy-application" -> new UndeployApplicationCommand,
    "uninstall-application" -> new UninstallApplicationCommand,
    "add-application-target" -> new ApplicationTargetCommand(true),
    "remove-application-target" -> new ApplicationTargetCommand(false),
    "_redeploy-on-das" -> new RedeployOnDasCommand,
    "reload-web-context" -> new ReloadWebContextCommand,
    "deployment-plan-info" -> new DeploymentPlanInfoCommand,
    "_install-deployment-plan-on-das" -> new InstallDeploymentPlanCommand,
    "uninstall-deployment-plan" -> new UninstallDeploymentPlanCommand,
    "test-data-source-config" -> new TestDataSourceConfigCommand,
    "pack-domain" -> new PackDomainCommand,
    "show-config" -> new ShowConfigCommand,
    "_download-config" -> new DownloadConfigCommand,
    "list-user-names" -> new ListUserNamesCommand,
    "lock-user" -> new LockUserCommand(true),
    "unlock-user" -> new LockUserCommand(false),
    "thread-info" -> new ThreadInfoCommand,
    "print-stack-trace" -> new PrintStackTraceCommand,
    "interrupt-thread" -> new InterruptThreadCommand,
    "mbeaninfo" -> new MBeanInfoCommand,
    "system-info" -> new SystemInfoCommand,
    "patch-info" -> new PatchInfoCommand,
    "transactioninfo" -> new TransactionInfoCommand,
    "st" -> new WebStatisticsCommand(false),
    "clst" -> new WebStatisticsCommand(true),
    "ejb-timer-info" -> new EjbTimerInfoCommand,
    "cancel-ejb-timer" -> new CancelEjbTimerCommand,
    "jndiinfo" -> new JndiInfoCommand,
    "server-log" -> new ServerLogCommand,
    "connection-pool-info" -> new ConnectionPoolInfoCommand,
    "control-connection-pool" -> new ControlConnectionPoolCommand,
    "return-connection" -> new ConnectionCommand(false),
    "destroy-connection" -> new ConnectionCommand(true),
    "list-statistics" -> new ListStatisticsCommand,
    "list-monitoring-presets" -> new ListMonitoringPresetsCommand,
    "create-monitoring-preset" -> new SaveMonitoringPresetCommand(false),
    "update-monitoring-preset" -> new SaveMonitoringPresetCommand(true),
    "delete-monitoring-preset" -> new DeleteMonitoringPresetCommand,
    "show-preset-info" -> new ShowPresetInfoCommand,
    "list-jms-destinations" -> new ListJmsDestinationsCommand,
    "control-jms-destination" -> new ControlJmsDestinationCommand,
    "list-jms-durable-subscriptions" -> new ListJmsDurableSubscriptionsCommand,
    "list-jms-messages" -> new ListJmsMessagesCommand,
    "delete-jms-messages" -> new DeleteJmsMessagesCommand,
    "move-jms-messages" -> new MoveJmsMessagesCommand,
    "export-jms-messages" -> new ExportJmsMessagesCommand,
    "import-jms-messages" -> new ImportJmsMessagesCommand,
    "view-jms-message" -> new ViewJmsMessageCommand,
    "list-jms-clients" -> new ListJmsClientsCommand,
    "ban-jms-client" -> new BanJmsClientCommand,
    "list-jms-pending-transactions" -> new ListJmsPendingTransactionsCommand,
    "commit-jms-pending-transaction" -> new CommitJmsPendingTransactionCommand,
    "start-server" -> new StartServerCommand,
    "startserver" -> new StartServerCommand,
    "stop-server" -> new StopServerCommand,
    "stopserver" -> new StopServerCommand,
    "suspend-server" -> new SuspendServerCommand(false),
    "resume-server" -> new SuspendServerCommand(true),
    "dump" -> new JvmCommand(false),
    "run-garbage-collection" -> new JvmCommand(true),
    "list-clusters" -> new ListClustersCommand,
    "start-cluster" -> new ClusterControlCommand(true),
    "stop-cluster" -> new ClusterControlCommand(false),
    "list-nodes" -> new ListNodesCommand,
    "show-node" -> new ShowNodeCommand,
    "add-java-node" -> new AddNodeCommand(false),
    "add-ssh-node" -> new AddNodeCommand(true),
    "modify-node" -> new ModifyNodeCommand,
    "remove-node" -> new RemoveNodeCommand,
    "install-jeus" -> new InstallCommand(true),
    "uninstall-jeus" -> new InstallCommand(false)
  )

  def runCommand(command: String, properties: Properties, locale: Locale): Object =
    try {
      val line = CommandLine.parse(command, properties, locale, name => handlers.get(name).map(_.flags).getOrElse(Set()))
      handlers.get(line.name) match {
        case Some(handler) => handler.run(line)
        case None => Result.error(s"Unknown command [${line.name}]. Supported commands: ${handlers.keys.toList.sorted.mkString(", ")}")
      }
    } catch {
      case e: Exception =>
        logger.log(java.util.logging.Level.CONFIG, s"fail to run [$command]", e)
        Result.error(Option(e.getMessage).getOrElse(e.toString))
    }
}
