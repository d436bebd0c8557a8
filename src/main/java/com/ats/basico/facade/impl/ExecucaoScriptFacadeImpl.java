/*
 * Runs SQL scripts typed by users. listaParametros delegates to the BO. executaScript first scans
 * the text for viruses, then registers the script, runs it read-only or read-write according to
 * its type, and finally records either the success or the error. The BO, exception translator and
 * virus scanner are injected by resource name, and each getter throws ConfigurationException when
 * its dependency is missing.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.ExecucaoScriptFacade;
import com.ats.basico.model.bo.ScriptExecutadoBO;
import com.ats.basico.model.pojo.ScriptExecutado;
import com.ats.basico.model.pojo.auxiliar.RetornoConsultaSQL;
import com.ats.basico.model.pojo.enumeration.TipoScriptSQL;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.exception.VirusScannerException;
import com.ats.framework.faces.validator.util.VirusScanner;
import com.ats.framework.service.util.ExceptionTranslationService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementação do Facade para execução de scripts.
 */
public class ExecucaoScriptFacadeImpl
	implements ExecucaoScriptFacade {

    private static final Logger logger = LoggerFactory.getLogger(ExecucaoScriptFacadeImpl.class);

    private ScriptExecutadoBO<ScriptExecutado> bo;
    private ExceptionTranslationService translator;
    private VirusScanner virusScanner;

    /**
     * {@inheritDoc}
     */
    @Override
    public String[] listaParametros(TipoScriptSQL tipo, String texto) {
	return getBo().listaParametros(tipo, texto);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RetornoConsultaSQL executaScript(TipoScriptSQL tipo, String texto, Map<String, ?> parametros) {
	// The info log gets the script text shortened by StringUtil.limitaTamanho. The full text is
	// logged only at trace level, just below.
	logger.info("Entrando em executaScript({}, {}, {})", tipo, StringUtil.limitaTamanho(texto, 8192, "(...)"),
		parametros);

	if (logger.isTraceEnabled()) {
	    logger.trace("Script informado:\n{}", texto);
	}

	// The scan runs before registraScript, so a text rejected by the scanner throws a
	// ValidationException and is never registered.
	varreVirus(texto);

	// Every type other than SCRIPT_SQL runs read-only. Only SCRIPT_SQL gets write access.
	boolean somenteLeitura = (tipo != TipoScriptSQL.SCRIPT_SQL);
	ScriptExecutado script = getBo().registraScript(tipo, texto, somenteLeitura);

	// Stays null for SCRIPT_SQL, because read-write execution returns no result.
	RetornoConsultaSQL retorno = null;

	try {
	    if (somenteLeitura) {
		retorno = getBo().executaScriptSomenteLeitura(script, parametros);
	    } else {
		getBo().executaScriptLeituraGravacao(script);
	    }
	    // Inside the try, so a failure while recording the execution is also handled as a script
	    // error by registraErro.
	    getBo().registraExecucao(script);

	    logger.info("Script executado com sucesso.");
	} catch (ValidationException e) {
	    logger.warn("Erro ao executar o script.", e);
	    getBo().registraErro(script, e);
	    throw e;
	} catch (Exception e) {
	    logger.warn("Erro ao executar o script.", e);
	    getBo().registraErro(script, e);
	    throw new ValidationException(getTranslator().toListaMensagens(e), e);
	}

	return retorno;
    }

    private void varreVirus(String texto) {

	// Text that NullUtil.isEmpty reports as empty skips the scan entirely.
	if (NullUtil.isEmpty(texto)) {
	    return;
	}

	/* varre script em busca de virus */
	try {
	    // The text is scanned as UTF-8 bytes. Both a detection and a scanner failure become a
	    // ValidationException prefixed with "Varredura de vírus: ".
	    getVirusScanner().scan(new ByteArrayInputStream(texto.getBytes("UTF-8")));
	} catch (VirusScannerException | IOException e) {
	    throw new ValidationException("Varredura de vírus: " + e.getLocalizedMessage(), e);
	}
    }

    public ScriptExecutadoBO<ScriptExecutado> getBo() {
	if (bo == null) {
	    throw new ConfigurationException("BO não informado.");
	}
	return bo;
    }

    /**
     * Injected by resource name, and the same applies to the translator and the virus scanner
     * below.
     */
    @Resource(name = "scriptExecutadoBO")
    public void setBo(ScriptExecutadoBO<ScriptExecutado> bo) {
	this.bo = bo;
    }

    public ExceptionTranslationService getTranslator() {
	if (translator == null) {
	    throw new ConfigurationException("Serviço de tradução de exceções não informado.");
	}
	return translator;
    }

    @Resource(name = "exceptionTranslationService")
    public void setTranslator(ExceptionTranslationService translator) {
	this.translator = translator;
    }

    public VirusScanner getVirusScanner() {
	if (virusScanner == null) {
	    throw new ConfigurationException("Serviço de varredura de vírus não informado.");
	}
	return virusScanner;
    }

    @Resource(name = "virusScannerService")
    public void setVirusScanner(VirusScanner virusScanner) {
	this.virusScanner = virusScanner;
    }
}
