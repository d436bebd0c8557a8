/*
 * Records and runs user-entered SQL queries, HQL queries or SQL scripts as ScriptExecutado
 * entries. registraScript saves an entry as REGISTRADO with the current user and a start time. An
 * executaScript* method then sends its text to the DAO according to its tipo. registraExecucao or
 * registraErro closes the entry with an end time and SUCESSO or ERRO. The execution methods touch
 * neither status nor times, so callers must finish each entry through one of those two methods.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.ScriptExecutadoBO;
import com.ats.basico.model.dao.ScriptExecutadoDAO;
import com.ats.basico.model.pojo.ScriptExecutado;
import com.ats.basico.model.pojo.auxiliar.RetornoConsultaSQL;
import com.ats.basico.model.pojo.enumeration.StatusScriptSQL;
import com.ats.basico.model.pojo.enumeration.TipoScriptSQL;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.ExceptionTranslationService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;

import java.io.StringReader;
import java.util.Date;
import java.util.Map;

import javax.annotation.Resource;

public class ScriptExecutadoBOImpl<Pojo extends ScriptExecutado> extends GenericBO<Pojo, Long> implements
        ScriptExecutadoBO<Pojo> {
    private static final long serialVersionUID = -8870563320758141295L;
    private AcessoService<Permissao> acessoService;
    private ExceptionTranslationService exceptionTranslationService;

    /**
     * A null type or empty text gives an empty array without any DAO call.
     */
    @Override
    public String[] listaParametros(TipoScriptSQL tipo, String texto) {
        if ((tipo == null) || (NullUtil.isEmpty(texto))) {
            return new String[0];
        }
        return getScriptExecutadoDAO().listaParametros(tipo, texto);
    }

    /**
     * End time and messages start null; they are filled only when the entry is closed by
     * registraExecucao or registraErro.
     */
    @Override
    public Pojo registraScript(TipoScriptSQL tipo, String texto, boolean somenteLeitura) {
        Pojo pojo = (Pojo) new ScriptExecutado();
        pojo.setUsuario(getAcessoService().getUsuario());
        pojo.setTipo(tipo);
        pojo.setDataHoraInicio(new Date());
        pojo.setDataHoraTermino(null);
        pojo.setTexto(texto);
        pojo.setMensagens(null);
        pojo.setSomenteLeitura(somenteLeitura);
        pojo.setStatus(StatusScriptSQL.REGISTRADO);
        inclui(pojo);
        return pojo;
    }

    /**
     * Returns the query result, or null for a SCRIPT_SQL entry.
     */
    @Override
    public RetornoConsultaSQL executaScriptSomenteLeitura(Pojo pojo, Map<String, ?> parametros) {
        return executaScript(pojo, parametros);
    }

    /**
     * Runs with no parameters and drops any result.
     */
    @Override
    public void executaScriptLeituraGravacao(Pojo pojo) {
        executaScript(pojo, null);
    }

    /**
     * After checking that an entry with text is present, dispatches by tipo: CONSULTA_SQL and
     * CONSULTA_HQL return the DAO's result for the text and parameters, SCRIPT_SQL streams the
     * text through a StringReader and returns null, and any other type throws
     * UnsupportedOperationException.
     */
    private RetornoConsultaSQL executaScript(Pojo pojo, Map<String, ?> parametros) {
        new ValidationDSL()
                .falso("Script não foi informado.", (pojo == null)).valida()
                .naoVazio("Texto do script", pojo.getTexto()).valida();
        switch (pojo.getTipo()) {
            case CONSULTA_SQL:
                return getScriptExecutadoDAO().executaSQL(pojo.getTexto(), parametros);
            case CONSULTA_HQL:
                return getScriptExecutadoDAO().executaHQL(pojo.getTexto(), parametros);
            case SCRIPT_SQL:
                getScriptExecutadoDAO().executaScript(new StringReader(pojo.getTexto()));
                return null;
            default:
                throw new UnsupportedOperationException("Tipo desconhecido: " + pojo.getTipo());
        }
    }

    @Override
    public void registraExecucao(Pojo pojo) {
        pojo.setDataHoraTermino(new Date());
        pojo.setStatus(StatusScriptSQL.SUCESSO);
        altera(pojo);
    }

    /**
     * The exception's translated lines are joined with newlines, appended to earlier messages
     * (null counts as empty) and trimmed. With no lines the old messages are kept, but the end
     * time and status are still saved.
     */
    @Override
    public void registraErro(Pojo pojo, Exception e) {
        pojo.setDataHoraTermino(new Date());
        pojo.setStatus(StatusScriptSQL.ERRO);
        String[] mensagens = getExceptionTranslationService().toStringArray(e);
        if (!NullUtil.isEmpty(mensagens)) {
            String mensagem = NullUtil.stringNotNull(pojo.getMensagens()) + StringUtil.join(mensagens, "\n");
            pojo.setMensagens(mensagem.trim());
        }
        altera(pojo);
    }

    /**
     * Unchecked cast of the inherited DAO to the script DAO.
     */
    private ScriptExecutadoDAO<Pojo> getScriptExecutadoDAO() {
        return (ScriptExecutadoDAO<Pojo>) getDao();
    }

    /**
     * Texto must be non-empty and the other fields non-null before the inherited validation runs.
     */
    @Override
    public boolean valida(Pojo pojo) {
        new ValidationDSL()
                .naoNulo("Usuário", pojo.getUsuario())
                .naoNulo("Tipo", pojo.getTipo())
                .naoNulo("Data/hora de início", pojo.getDataHoraInicio())
                .naoVazio("Texto do script", pojo.getTexto())
                .naoNulo("Somente leitura", pojo.getSomenteLeitura())
                .naoNulo("Status", pojo.getStatus()).valida();
        return super.valida(pojo);
    }

    /**
     * Throws ConfigurationException when the setter below was never called.
     */
    public AcessoService<Permissao> getAcessoService() {
        if (acessoService == null) {
            throw new ConfigurationException("Serviço de controle de acesso não informado.");
        }
        return acessoService;
    }

    @Resource(name = "acessoService")
    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    /**
     * Same guard for the exception translator that registraErro uses.
     */
    public ExceptionTranslationService getExceptionTranslationService() {
        if (exceptionTranslationService == null) {
            throw new ConfigurationException("Serviço de traduução de exceção não informado.");
        }
        return exceptionTranslationService;
    }

    @Resource(name = "exceptionTranslationService")
    public void setExceptionTranslationService(ExceptionTranslationService exceptionTranslationService) {
        this.exceptionTranslationService = exceptionTranslationService;
    }
}
