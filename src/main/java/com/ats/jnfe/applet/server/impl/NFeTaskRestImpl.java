/*
 * Remote endpoint for task status and task results. An encoded number is deserialized through
 * ClassUtil into an AbstractNFeMensagem, and its transacao field gives the task id. confirma, erro
 * and erroComunicacao record RETORNO_OK, RETORNO_ERRO and RETORNO_ERRO_COMUNICACAO respectively,
 * each with the given return code, through NFeTaskManager.setStatusTarefa.
 */
package com.ats.jnfe.applet.server.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.PropertyException;
import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.jnfe.applet.protocol.command.AbstractNFeMensagem;
import com.ats.jnfe.applet.server.NFeTaskManager;
import com.ats.jnfe.applet.server.NFeTaskRest;
import com.ats.jnfe.applet.server.impl.NFeTaskStatus.Status;

import java.security.InvalidParameterException;
import java.text.MessageFormat;

import javax.annotation.Resource;

public class NFeTaskRestImpl implements NFeTaskRest {

    private NFeTaskManager nfeTaskManager;

    @Override
    public NFeTaskStatus getStatus(long taskId) {
        // The manager returns null for unknown or expired ids; here that null becomes an
        // InvalidParameterException.
        NFeTaskStatus status = getNfeTaskManager().getStatusTarefa(taskId);

        if (status == null) {
            throw new InvalidParameterException(MessageFormat.format("Tarefa nº {0} não foi encontrada.", taskId));
        }

        return status;
    }

    @Override
    public NFeTaskStatus getStatusCodificado(String numeroCodificado) {
        long taskId = getTaskId(numeroCodificado);
        return getStatus(taskId);
    }

    @Override
    public void confirma(String numeroCodificado, int codigoRetorno) {
        atualizaStatus(numeroCodificado, Status.RETORNO_OK, codigoRetorno);
    }

    @Override
    public void erro(String numeroCodificado, int codigoRetorno) {
        atualizaStatus(numeroCodificado, Status.RETORNO_ERRO, codigoRetorno);
    }

    @Override
    public void erroComunicacao(String numeroCodificado, int codigoRetorno) {
        atualizaStatus(numeroCodificado, Status.RETORNO_ERRO_COMUNICACAO, codigoRetorno);
    }

    private void atualizaStatus(String numeroCodificado, Status status, int codigoRetorno) {
        long taskId = getTaskId(numeroCodificado);
        // An unknown task id only produces a warning in the manager, so result reports for expired
        // tasks fail silently.
        getNfeTaskManager().setStatusTarefa(taskId, status, codigoRetorno);
    }

    private long getTaskId(String numeroCodificado) {
        // Null or blank input is rejected before any deserialization is attempted.
        if (NullUtil.isEmpty(numeroCodificado)) {
            throw new InvalidParameterException("Número codificado não pode ficar em branco.");
        }

        AbstractNFeMensagem msg;

        try {
            // All whitespace is removed, so an encoded value that was broken across lines or
            // padded with spaces still deserializes.
            msg = (AbstractNFeMensagem) ClassUtil.stringParaObjeto(numeroCodificado.trim().replaceAll("\\s+", ""));
        } catch (PropertyException e) {
            throw new RuntimeIOException("Número codificado aparenta estar num formato inválido.", e);
        }

        return msg.getTransacao();
    }

    public NFeTaskManager getNfeTaskManager() {
        // A missing manager is reported when first used, not when the bean is wired.
        if (nfeTaskManager == null) {
            throw new ConfigurationException("NFeTaskManager não informado.");
        }

        return nfeTaskManager;
    }

    @Resource(name = "nfeTaskManager")
    public void setNfeTaskManager(NFeTaskManager nfeTaskManager) {
        this.nfeTaskManager = nfeTaskManager;
    }
}
