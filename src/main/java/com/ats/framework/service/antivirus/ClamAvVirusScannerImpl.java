/*
 * Scans a stream through a ClamScan client built again on every call from the host, the port and a
 * fixed timeout value of 60000. A FAILED status is treated as a detection and an ERROR status as a
 * scan failure; both log and throw VirusScannerException, while any other status passes. init
 * pings the scanner after construction and fails with ConfigurationException when there is no
 * reply.
 */
package com.ats.framework.service.antivirus;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.VirusScannerException;
import com.ats.framework.faces.validator.util.VirusScanner;
import com.ats.framework.service.antivirus.clamavj.ClamScan;
import com.ats.framework.service.antivirus.clamavj.ScanResult;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.text.MessageFormat;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClamAvVirusScannerImpl implements VirusScanner {

	private static final Logger logger = LoggerFactory.getLogger(ClamAvVirusScannerImpl.class);
	
	private String host;
	private int port;
	
	@Override
	public void scan(InputStream in) throws VirusScannerException,
	IOException {
		ScanResult result = criaScanner().scan(in);
		logger.debug("Resultado da varredura: {}", result.getResult());
		switch (result.getStatus()) {
		case FAILED:
			trataDeteccaoVirus(result);
			break;
		case ERROR:
			trataErro(result);
			break;
		default:
			logger.debug("Nenhum vírus detectado.");
		}
	}
	
	@PostConstruct
	public void init() {
		// The getters throw for a missing host or port, so bad settings also fail here rather than
		// at the first scan.
		if (!criaScanner().ping()) {
			throw new ConfigurationException(MessageFormat.format("Não se conseguiu contato com o antivírus no host {0}, porta {1}", getHost(), getPort()));
		}
	}
	
	private ClamScan criaScanner() {
		return new ClamScan(getHost(), getPort(), 60000);
	}
	
	private void trataDeteccaoVirus(ScanResult result) {
		String msg = MessageFormat.format("Foi detectado o vírus {0}", result.getSignature());
		logger.error(msg);
		throw new VirusScannerException(msg);
	}
	
	private void trataErro(ScanResult result) {
		String msg;
		// A connection failure is told apart from other errors only by its type being
		// ConnectException. The original exception goes to the log but is not attached to the
		// exception thrown.
		if (result.getException() instanceof ConnectException) {
			msg = "O antivírus aparenta estar fora do ar.";
		} else {
			msg = "Erro ao invocar a varredura de vírus.";
		}
		logger.error(msg, result.getException());
		throw new VirusScannerException(msg);
	}
	
	public String getHost() {
		if (host == null) {
			throw new ConfigurationException("Host não informado.");
		}
		return host;
	}
	
	public void setHost(String host) {
		this.host = host;
	}
	
	public int getPort() {
		// Zero is the int default, so an unset port and an explicit 0 both count as missing.
		if (port == 0) {
			throw new ConfigurationException("Porta não informada.");
		}
		return port;
	}
	
	public void setPort(int port) {
		this.port = port;
	}
}
