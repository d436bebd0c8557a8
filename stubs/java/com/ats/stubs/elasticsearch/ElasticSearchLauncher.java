package com.ats.stubs.elasticsearch;

import java.io.File;

import org.elasticsearch.common.settings.ImmutableSettings;
import org.elasticsearch.node.Node;
import org.elasticsearch.node.NodeBuilder;

/**
 * Stands in for the ElasticSearch server that AtsSessionFactoryBean connects to before anything
 * else (elasticsearch.host, port 9300, cluster ats-elasticsearch): runs one ElasticSearch 0.20.6
 * node in this JVM, with its transport on the given port and its data under the given folder.
 * <p>
 * Usage: java com.ats.stubs.elasticsearch.ElasticSearchLauncher [port] [cluster] [dataFolder]
 */
public final class ElasticSearchLauncher {

	public static final int PORTA_PADRAO = 9300;
	public static final String CLUSTER_PADRAO = "ats-elasticsearch";

	private ElasticSearchLauncher() {
	}

	/**
	 * Starts a node and returns it once it is up; close it with node.close().
	 */
	public static Node inicia(int porta, String cluster, File dados) {
		ImmutableSettings.Builder config = ImmutableSettings.settingsBuilder()
			.put("cluster.name", cluster)
			.put("node.name", "ats-" + porta)
			.put("transport.tcp.port", porta)
			.put("network.host", "127.0.0.1")
			.put("http.enabled", false)
			.put("discovery.zen.ping.multicast.enabled", false)
			.put("index.number_of_shards", 1)
			.put("index.number_of_replicas", 0)
			.put("path.data", new File(dados, "data").getAbsolutePath())
			.put("path.logs", new File(dados, "logs").getAbsolutePath())
			.put("path.work", new File(dados, "work").getAbsolutePath());
		Node node = NodeBuilder.nodeBuilder().settings(config).clusterName(cluster).data(true).local(false).node();
		node.client().admin().cluster().prepareHealth().setWaitForYellowStatus().execute().actionGet();
		return node;
	}

	public static void main(String[] args) throws InterruptedException {
		int porta = args.length > 0 ? Integer.parseInt(args[0]) : PORTA_PADRAO;
		String cluster = args.length > 1 ? args[1] : CLUSTER_PADRAO;
		File dados = new File(args.length > 2 ? args[2] : "target/elasticsearch");
		final Node node = inicia(porta, cluster, dados);
		System.out.println("ElasticSearch node up: cluster " + cluster + ", port " + porta);
		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override
			public void run() {
				node.close();
			}
		});
		Thread.currentThread().join();
	}
}
