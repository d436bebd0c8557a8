/*
 * Manages temporary passwords issued through SAC for a user: creating one, binding it to the
 * current session at login, and releasing it at logoff. Creation, login and logoff each call
 * trataExpirados, so records past their time or without a live session change status alongside the
 * rest of the work. A record starts as AGUARDANDO, becomes SUBSTITUIDO when a newer one is created
 * for the same SAC user, CONECTADO at login and DESCONECTADO at logoff, or EXPIRADO or CANCELADO
 * through the sweep. Records are read through the DAO from getDao() and saved through the
 * inherited inclui and altera, and the session id comes from the injected SessaoService.
 */
package com.ats.framework.model.bo.acesso.impl;

import com.ats.financeiro.model.pojo.enumeration.StatusSenhaTemporaria;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.acesso.SenhaTemporariaBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.dao.acesso.SenhaTemporariaDAO;
import com.ats.framework.model.pojo.acesso.SenhaTemporaria;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.util.ContagemSessaoUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SenhaTemporariaBOImpl<Pojo extends SenhaTemporaria>
        extends GenericBO<Pojo, Long>
        implements SenhaTemporariaBO<Pojo> {
    private static final Logger logger = LoggerFactory.getLogger(SenhaTemporariaBOImpl.class);
    /** Serial version UID. */
    private static final long serialVersionUID = 1651749129440911989L;

    /**
     * Injected through setSessaoService; getSessaoService throws ConfigurationException while this
     * is null, so login fails at first use when the wiring is missing.
     */
    private SessaoService sessaoService;

    @Override
    public Pojo criaSenhaTemporaria(final Usuario usuario, final String nomeUsuarioSAC, final String motivo, final Date dataHoraSAC) {
        // The two valida() calls split the checks: the repetition query is an argument of a call
        // chained after the first valida() returns, so it only runs once the SAC user and date
        // have passed the null and empty checks.
        new ValidationDSL()
            .naoNulo("Usuário", usuario)
            .naoVazio("Usuário do SAC", nomeUsuarioSAC)
            .naoVazio("Motivo", motivo)
            .naoNulo("Data/Hora do SAC", dataHoraSAC)
        .valida()
            .falso("Essa combinação de usuário do SAC + data/hora do SAC já foi utilizada anteriormente.",
                   getSenhaTemporariaDAO().isUsuarioDataHoraRepetido(nomeUsuarioSAC, dataHoraSAC))
        .valida();

        // The sweep and the replacement run before the insert, so the new record is never among
        // those marked SUBSTITUIDO.
        trataExpirados();

        substituiPendentes(nomeUsuarioSAC);

        // The unchecked cast compiles because Pojo is erased at runtime; the object is always a
        // plain SenhaTemporaria, even when the class is bound to a subtype.
        final Pojo pojo = (Pojo) new SenhaTemporaria();
        pojo.setUsuario(usuario);
        pojo.setNomeUsuarioSAC(nomeUsuarioSAC);
        pojo.setDataHoraSAC(dataHoraSAC);
        pojo.setMotivo(motivo);
        // Server time is recorded apart from the SAC-supplied date/time, which is stored as given
        // and is what the repetition check uses.
        pojo.setDataHoraServidor(new Date());
        pojo.setStatus(StatusSenhaTemporaria.AGUARDANDO);

        inclui(pojo);

        return pojo;
    }

    /**
     * Re-checks the required fields, including the server time and status that criaSenhaTemporaria
     * sets itself, before the generic validation in GenericBO.
     */
    @Override
    public boolean valida(final Pojo pojo) {
        new ValidationDSL()
            .naoNulo("Usuário", pojo.getUsuario())
            .naoVazio("Usuário do SAC", pojo.getNomeUsuarioSAC())
            .naoNulo("Data/Hora do SAC", pojo.getDataHoraSAC())
            .naoNulo("Data/Hora do servidor", pojo.getDataHoraServidor())
            .naoVazio("Motivo", pojo.getMotivo())
            .naoNulo("Status", pojo.getStatus())
        .valida();

        return super.valida(pojo);
    }

    /**
     * Every record the DAO lists as pending for this SAC user is set to SUBSTITUIDO and saved one
     * by one; an empty list changes nothing.
     */
    private void substituiPendentes(final String nomeUsuarioSAC) {
        final List<Pojo> pendentes = getSenhaTemporariaDAO().listaSenhasPendentes(nomeUsuarioSAC);

        for (final Pojo pojo : pendentes) {
            pojo.setStatus(StatusSenhaTemporaria.SUBSTITUIDO);
            altera(pojo);
        }
    }

    @Override
    public void registraLogin(final Usuario usuario) {
        new ValidationDSL()
            .naoNulo("Usuário", usuario)
        .validaParametros();

        trataExpirados();

        final String sessionId = getSessionId();
        // The lookup uses both the user and the current session id, and runs after the sweep so a
        // record it has just expired is not picked up.
        final Pojo pojo = getSenhaTemporariaDAO().buscaUtilizavel(usuario, sessionId);

        // The status change below dereferences pojo, so it relies on this check rejecting a null
        // lookup result.
        new ValidationDSL()
            .falso("Não foi registrada uma senha temporária para este usuário, ou a "
                    + "mesma está expirada. Favor requisitar uma nova senha "
                    + "temporária via SAC.", pojo == null)
        .valida();

        pojo.setStatus(StatusSenhaTemporaria.CONECTADO);
        // Storing the session id ties the record to this session; registraLogoff later searches
        // for the connected record by the same id.
        pojo.setSessionId(sessionId);

        altera(pojo);
    }

    @Override
    public void registraLogoff(final Usuario usuario) {
        logger.debug("Registrando logoff de {}", usuario);

        new ValidationDSL()
            .naoNulo("Usuário", usuario)
        .validaParametros();

        // Logoff state comes from ContagemSessaoUtil: with no tracked session nothing changes,
        // with tabs still open the record is left as it is, and only when the tab list is empty is
        // the connected record for that session set to DESCONECTADO.
        final ContagemSessaoUtil.InfoSessao info = ContagemSessaoUtil.instance().getSessaoAtual();

        if (info == null) {
            logger.debug("Não foi encontrada a sessão do usuário. Nada a fazer.");
        } else if (NullUtil.isEmpty(info.getAbas())) {
            logger.debug("Todas as abas foram fechadas. Senha temporária será desconectada.");

            final Pojo pojo = getSenhaTemporariaDAO().buscaSenhaConectada(usuario, info.getSessionId());

            if (pojo != null) {
                pojo.setStatus(StatusSenhaTemporaria.DESCONECTADO);
                altera(pojo);
            }
        } else {
            logger.debug("Ainda há abas abertas. Senha temporária será mantida.");
        }

        // The sweep runs after the logoff branch in all three cases.
        trataExpirados();
    }

    /**
     * Two passes over records the DAO selects: those listed by listaOsQueVaoExpirarPorTempo become
     * EXPIRADO, then those listed by listaOsQueVaoExpirarPorSessao become CANCELADO.
     */
    private void trataExpirados() {
        logger.debug("Expirando por tempo");

        // trata os que expiraram por tempo
        final List<Pojo> listaTrocados = getSenhaTemporariaDAO().listaOsQueVaoExpirarPorTempo();
        trocaStatus(listaTrocados, StatusSenhaTemporaria.EXPIRADO);

        // trata os cuja sessão não existe mais
        logger.debug("Expirando por ausência de sessão");

        final List<Pojo> listaComprovados = getSenhaTemporariaDAO().listaOsQueVaoExpirarPorSessao();
        trocaStatus(listaComprovados, StatusSenhaTemporaria.CANCELADO);
    }

    private void trocaStatus(final List<Pojo> listaTrocados, final StatusSenhaTemporaria novoStatus) {
        for (final Pojo pojo : listaTrocados) {
            pojo.setStatus(novoStatus);
            altera(pojo);
        }
    }

    private String getSessionId() {
        return getSessaoService().getSessaoUsuario().getSessionId();
    }

    @SuppressWarnings("unchecked")
    private SenhaTemporariaDAO<Pojo> getSenhaTemporariaDAO() {
        // getDao() is typed as the generic DAO; the cast assumes it was configured as a
        // SenhaTemporariaDAO.
        return (SenhaTemporariaDAO<Pojo>) getDao();
    }

    public SessaoService getSessaoService() {
        if (sessaoService == null) {
            throw new ConfigurationException("Serviço de sessão não informado.");
        }

        return sessaoService;
    }

    @Resource(name = "sessaoService")
    public void setSessaoService(final SessaoService sessaoService) {
        this.sessaoService = sessaoService;
    }

}
