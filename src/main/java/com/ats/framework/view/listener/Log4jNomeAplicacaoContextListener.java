/*
 * Runs when the web application starts. It reads the myapp-log4j.properties resource from the
 * classpath and replaces each #{context.name} placeholder with the context path minus its leading
 * slash. The result then becomes the whole log4j configuration. If reading or parsing fails, the
 * error goes to standard output and the current log4j setup stays as it is.
 */
package com.ats.framework.view.listener;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.Properties;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.log4j.LogManager;
import org.apache.log4j.PropertyConfigurator;

public class Log4jNomeAplicacaoContextListener implements
		ServletContextListener {
	@Override
	public void contextDestroyed(ServletContextEvent ev) {
		// nada a fazer
	}

	@Override
	public void contextInitialized(ServletContextEvent ev) {
		// pegando o nome da aplicação (nome do contexto)
		String nome = ev.getServletContext().getContextPath().replaceFirst("^/", "");

		// carregando o arquivo de configuração
		Properties props = new Properties();

		try (BufferedReader reader = new BufferedReader (
					new InputStreamReader(this.getClass()
									.getResourceAsStream(
										"/myapp-log4j.properties")))) {
			StringBuilder sb = new StringBuilder();
			
	        String s;
	        // The replacement is done line by line before parsing, so it works in keys and values
	        // alike. For example, context path "/loja" turns "#{context.name}.log" into
	        // "loja.log".
	        while ((s = reader.readLine()) != null)
	            sb.append(s.replace("#{context.name}", nome)).append('\n');

	        props.load(new StringReader(sb.toString()));			
		} catch (Exception ex) {
			System.out.println("FATAL! N\u00e3o conseguiu ler o arquivo de configura\u00e7\u00e3o" 
					+ " do log4j configuration do classpath.");

			ex.printStackTrace(System.out);
			// Returning here skips the reset below, so a failed load never leaves log4j without
			// any configuration.
			return;
		}

		LogManager.resetConfiguration();
		PropertyConfigurator.configure(props);
	}
}
