/*
 * Handles the life cycle of telephony contracts between the store and the central office. Each
 * status change first checks the current status, then appends a history entry stamped with the
 * current date and the logged-in user, sets the new status, and saves the contract. A contract can
 * be created (at the store), sent to the central office, returned from there to the store, or
 * received at the central office. Batch operations load contracts by id and apply the
 * single-contract step to each one. The search methods merge filtered results with contracts
 * requested by id.
 */
package com.ats.venda.model.bo.telefonia.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Telefone;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.enumeration.SimNaoAmbos;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.telefoniapojo.enumeration.StatusContrato;
import com.ats.venda.model.bo.telefonia.ContratoTelefoniaBO;
import com.ats.venda.model.dao.telefonia.ContratoTelefoniaDAO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.filtro.ContratoTelefoniaFilter;
import com.ats.venda.model.pojo.telefonia.ContratoTelefonia;
import com.ats.venda.model.pojo.telefonia.HistoricoContrato;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Implementação {@link ContratoTelefoniaBO}.
 *
 * @param <Pojo> contrato sendo tratado.
 */
public class ContratoTelefoniaBOImpl<Pojo extends ContratoTelefonia> extends GenericBO<Pojo, Long> implements ContratoTelefoniaBO<Pojo> {

    /**
     * Logger desta classe.
     */
    private static final Logger logger = Logger.getLogger(ContratoTelefoniaBOImpl.class);

    /**
     * Serviço de acesso.
     */
    private AcessoService<Permissao> acessoService;

    /**
     * Creates the history list when it is missing, because preencheMovimento adds to it. Status
     * NA_LOJA and the first history entry are set before super.inclui, so both are stored together
     * with the new contract.
     */
    @Override
    public void inclui(Pojo pojo) {

        if (logger.isDebugEnabled()) {
            logger.debug("Entrando em inclui(" + pojo + ")");
        }

        if (pojo.getHistoricos() == null) {
            pojo.setHistoricos(new ArrayList<>());
        }

        preencheMovimento(pojo, StatusContrato.NA_LOJA, "Contrato cadastrado.");
        super.inclui(pojo);
    }

    /**
     * Gera movimento.
     *
     * @param pojo contrato.
     * @param statusContrato status do contrato.
     * @param descricaoMovimento descrição do movimento.
     */
    private void preencheMovimento(Pojo pojo, StatusContrato statusContrato, String descricaoMovimento) {
        // Assumes the contract's history collection is not null. inclui ensures this for new
        // contracts, and for other flows the collection comes with the loaded contract. The user
        // comes from the access service, so an unset access service throws ConfigurationException
        // here.
        HistoricoContrato historico = new HistoricoContrato();
        historico.setContratoTelefonia(pojo);
        historico.setDataHistorico(DateUtil.getDataAtual());
        historico.setStatusMovimento(statusContrato);
        historico.setHistorico(descricaoMovimento);
        historico.setUsuario(getAcessoService().getUsuario());

        pojo.getHistoricos().add(historico);

        // The status is set after the entry is added, and the entry records the same status. For
        // alterarContratos this means the status is unchanged and only a history line is added.
        pojo.setStatusContrato(statusContrato);
    }

    /**
     * @return Serviço de acesso.
     */
    public AcessoService<Permissao> getAcessoService() {
        // Throws instead of returning null, so every history entry and branch lookup fails early
        // when the access service was not injected.
        if (acessoService == null) {
            throw new ConfigurationException("Serviço de Controle de Acesso não configurado.");
        }
        return acessoService;
    }

    /**
     * @param acessoService Serviço de acesso.
     */
    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    @Override
    public Collection<Pojo> buscaContratos(ContratoTelefoniaFilter filtro) {

        if (logger.isDebugEnabled()) {
            logger.debug("Entrando em buscaContratos(" + filtro + ")");
        }

        List<Pojo> contratos = getContratoTelefoniaDAO().listaContratos(filtro);

        return contratos;
    }

    /**
     * Contracts listed by id are placed first, then the filtered ones are added. Duplicates are
     * removed through the contract's equals and hashCode. Example: by id [A, B] and filtered [B,
     * C] give [A, B, C]. When only one source has results, that collection is returned as it is,
     * and an empty list is returned when both are empty.
     */
    @Override
    public Collection<Pojo> buscaContratos(ContratoTelefoniaFilter filtro, Collection<Long> adicionais) {

        if (logger.isDebugEnabled()) {
            logger.debug("Entrando em buscaContratos(" + filtro + ", " + adicionais + ")");
        }

        Collection<Pojo> filtrados = buscaContratos(filtro);
        List<Pojo> porIds = null;
        if (!NullUtil.isEmpty(adicionais)) {
            // Only queries by key when ids were given. An empty or missing id collection gives an
            // empty list, so the merge logic below never sees null.
            porIds = getContratoTelefoniaDAO().listaPorChaves(adicionais);
        } else {
            porIds = new ArrayList<>();
        }

        if (!NullUtil.isEmpty(filtrados) && !NullUtil.isEmpty(porIds)) {
            Set<Pojo> set = new LinkedHashSet<>();
            set.addAll(porIds);
            set.addAll(filtrados);
            return new ArrayList<>(set);
        } else if (!NullUtil.isEmpty(filtrados)) {
            return filtrados;
        }

        return porIds;
    }

    @Override
    public Collection<Pojo> buscaContratosEnviar(ContratoTelefoniaFilter filtro, Collection<Long> adicionais) {

        if (logger.isDebugEnabled()) {
            logger.debug("Entrando em buscaContratosEnviar(" + filtro + ", " + adicionais + ")");
        }

        // Overwrites the caller's filter, restricting the branches to the current user's branch.
        // The same filter object is changed for the caller too.
        filtro.setFiliais(new Filial[] { getAcessoService().getFilial() });

        return buscaContratos(filtro, adicionais);
    }

    @Override
    public Collection<Pojo> buscaContratosReceber(ContratoTelefoniaFilter filtro, Collection<Long> adicionais) {

        if (logger.isDebugEnabled()) {
            logger.debug("Entrando em buscaContratosReceber(" + filtro + ", " + adicionais + ")");
        }

        // Also changes the caller's filter, forcing the search to list contracts that were sent.
        filtro.setListarEnviados(SimNaoAmbos.SIM);

        return buscaContratos(filtro, adicionais);
    }

    @Override
    public Collection<Pojo> buscaContratosAlteraveis(Pedido pedido) {

        if (logger.isDebugEnabled()) {
            logger.debug("Entrando em buscaContratosAlteraveis(" + pedido + ")");
        }

        List<Pojo> contratos = getContratoTelefoniaDAO().listaContratos(pedido);

        return contratos;
    }

    @Override
    public Collection<Pojo> buscaContratosVerba(Telefone telefone, String serie) {

        if (logger.isDebugEnabled()) {
            logger.debug("Entrando em buscaContratosVerba(" + telefone + ", " + serie + ")");
        }

        List<Pojo> contratos = getContratoTelefoniaDAO().listaContratos(telefone, serie);

        return contratos;
    }

    @Override
    public void enviarContrato(Pojo pojo) {

        if (logger.isDebugEnabled()) {
            logger.debug("Entrando em enviarContrato(" + pojo + ")");
        }

        // Only a contract in the store (NA_LOJA) can be sent. Any other status throws
        // ValidationException before any history is written.
        if (pojo.getStatusContrato() != StatusContrato.NA_LOJA) {
            throw new ValidationException("Não é possível enviar o contrato " + pojo.getContrato() + " para a central, pois ele não está na loja. Verifique os contratos selecionados para envio, e tente novamente.");
        }

        preencheMovimento(pojo, StatusContrato.ENVIADO_CENTRAL, "Enviado para a central");

        altera(pojo);
    }

    @Override
    public void retornarContrato(Pojo pojo) {

        if (logger.isDebugEnabled()) {
            logger.debug("Entrando em retornarContrato(" + pojo + ")");
        }

        // Returning is allowed only from ENVIADO_CENTRAL and moves the contract back to NA_LOJA.
        if (pojo.getStatusContrato() != StatusContrato.ENVIADO_CENTRAL) {
            throw new ValidationException("Não é possível retornar o contrato " + pojo.getContrato() + ", pois ele não está na central. Verifique os contratos selecionados para retorno, e tente novamente.");
        }

        preencheMovimento(pojo, StatusContrato.NA_LOJA, "Retornado para a loja");

        altera(pojo);
    }

    @Override
    public void receberContrato(Pojo pojo) {

        if (logger.isDebugEnabled()) {
            logger.debug("Entrando em receberContrato(" + pojo + ")");
        }

        // Receiving also requires ENVIADO_CENTRAL but moves the contract to NA_CENTRAL, so a
        // received contract can no longer be returned or received again.
        if (pojo.getStatusContrato() != StatusContrato.ENVIADO_CENTRAL) {
            throw new ValidationException("Não é possível receber o contrato " + pojo.getContrato() + ", pois ele não está na central. Verifique os contratos selecionados para recebimento na central, e tente novamente.");
        }

        preencheMovimento(pojo, StatusContrato.NA_CENTRAL, "Contrato recebido na central");

        altera(pojo);
    }

    @Override
    public void enviarContratosPorId(Collection<Long> ids) {

        if (logger.isDebugEnabled()) {
            logger.debug("Entrando em enviarContratosPorId(" + ids + ")");
        }

        Collection<Pojo> contratos = listaContratosPorId(ids);

        // Contracts are processed one at a time. A contract in the wrong status throws and stops
        // the loop, and the contracts before it have already gone through altera.
        for (Pojo pojo : contratos) {
            enviarContrato(pojo);
        }
    }

    @Override
    public void retornarContratosPorId(Collection<Long> ids) {

        if (logger.isDebugEnabled()) {
            logger.debug("Entrando em retornarContratosPorId(" + ids + ")");
        }

        Collection<Pojo> contratos = listaContratosPorId(ids);

        for (Pojo pojo : contratos) {
            retornarContrato(pojo);
        }
    }

    @Override
    public void receberContratosPorId(Collection<Long> ids) {

        if (logger.isDebugEnabled()) {
            logger.debug("Entrando em receberContratosPorId(" + ids + ")");
        }

        Collection<Pojo> contratos = listaContratosPorId(ids);

        for (Pojo pojo : contratos) {
            receberContrato(pojo);
        }
    }

    /**
     * Lista contratos por id.
     * 
     * @param ids ids dos contratos selecionados.
     * @return contratos.
     */
    private Collection<Pojo> listaContratosPorId(Collection<Long> ids) {

        if (logger.isDebugEnabled()) {
            logger.debug("Entrando em listaContratosPorId(" + ids + ")");
        }

        // An empty or missing id collection is rejected before any query is made.
        if (NullUtil.isEmpty(ids)) {
            throw new ValidationException("Não foi selecionado nenhum contrato para processamento. Selecione um ou mais contratos, e tente novamente.");
        }
        Collection<Pojo> lista = getContratoTelefoniaDAO().listaPorChaves(ids);
        // Compares the count of loaded contracts with the count of ids. For example, three ids
        // with only two contracts found throws ValidationException, so no contract in the batch is
        // processed.
        if (lista.size() != ids.size()) {
            throw new ValidationException("Não foram encontrados todos os contratos selecionados. Verifique a seleção, e tente novamente.");
        }
        return lista;
    }

    @Override
    public void alterarContratos(Collection<Pojo> pojos) {

        if (logger.isDebugEnabled()) {
            logger.debug("Entrando em alterarContratos(" + pojos + ")");
        }

        for (Pojo pojo : pojos) {
            // Keeps the current status but writes a history entry for each contract before saving
            // it.
            preencheMovimento(pojo, pojo.getStatusContrato(), "Nº contrato ou telefone alterado(s).");
            altera(pojo);
        }
    }

    /**
     * Obtém o DAO de contratos de telefonia.
     * 
     * @return DAO.
     */
    @SuppressWarnings("unchecked")
    protected ContratoTelefoniaDAO<Pojo> getContratoTelefoniaDAO() {
        return (ContratoTelefoniaDAO<Pojo>) getDao();
    }
}
