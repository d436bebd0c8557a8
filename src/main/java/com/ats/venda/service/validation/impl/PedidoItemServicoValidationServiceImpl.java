/*
 * Checks a service line being added to an order against the service lines already in it, when the
 * logged-in branch issues NFS-e. The telephony entry point reads the NFS-e flag, widens its item
 * list to PedidoItem and delegates to validaServico. validaServico takes a reference CNAE and ISS,
 * IRRF and CSLL rates from the existing lines that are services with no official code. It then
 * records one error for each value on the new line that differs from the reference. The BO, the
 * NFS-e parameter and the access service are injected through setters, and their getters fail when
 * they are unset.
 */
package com.ats.venda.service.validation.impl;

import com.ats.basico.config.ParametroNFSe;
import com.ats.basico.model.bo.itemestoque.ServicoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.ImpostoServico;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.auxiliar.InformacaoImpostoServico;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;
import com.ats.venda.service.validation.PedidoItemServicoValidationService;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Validações do pedido_item – serviço
 *
 */
public class PedidoItemServicoValidationServiceImpl implements PedidoItemServicoValidationService {

    private ServicoBO<Servico> servicoBO;
    private ParametroNFSe parametroNFSe;
    private AcessoService<Permissao> acessoService;
    
    /**
     * Metodo que efetua validacao do servico
     * 
     * @param pojo
     * @param pojos
     * @param msg
     * @param semErros 
     * @param filial
     * @return 
     */
    @Override
    public boolean validaServicoPedidoItemTelefonia(PedidoItemTelefonia pojo, Collection<PedidoItemTelefonia> pojos, ListaMensagens msg, boolean semErros, Filial filial) {
        // The flag comes from the branch returned by the access service, not from the filial
        // argument; validaServico uses filial only for the city in the tax lookups.
        Boolean utilizaNFSe = getParametroNFSe().getUtilizaNFSe(getAcessoService().getFilial());
        
        // Copies into a new list because a Collection<PedidoItemTelefonia> cannot be passed as a
        // Collection<PedidoItem>. A null or empty input yields an empty list, which skips the
        // comparison in validaServico.
        Collection<PedidoItem> colecao = new ArrayList<>();
        
        if(pojos != null && pojos.size() > 0) {
            for (PedidoItemTelefonia ped : pojos) {
                colecao.add(ped);
            }
        }
        
        return validaServico(pojo, colecao, msg, semErros, filial, utilizaNFSe);        
    }
    
    /**
     * Metodo que efetua validacao do servico
     * 
     * @param pojo
     * @param pojos
     * @param msg
     * @param semErros 
     * @param filial
     * @return 
     */
    @Override
    public boolean validaServico(PedidoItem pojo, Collection<PedidoItem> pojos, ListaMensagens msg, boolean semErros, Filial filial, Boolean utilizaNFSe){


        // validações especificas do servico
        if (pojo.getItem() instanceof Servico) {
            Servico servico = PersistentUtil.deproxy(pojo.getItem(), Servico.class);

            // The comparison runs only when other lines exist and NFS-e is on, and only for a new
            // line without an official code.
            if (!NullUtil.isEmpty(pojos)) {
                if (utilizaNFSe) {
                    if (validaServicoNaoOficialOperadora(servico)) {
                        
                        // Reference values come from the existing lines. cNAE stays empty when
                        // none of them has a CNAE for the branch city.
                        String cNAE = "";
                        java.math.BigDecimal iss = null;
                        java.math.BigDecimal irrf = null;
                        java.math.BigDecimal csll = null;

                        // CNAE and ISS come from the city tax data, while IRRF and CSLL come from
                        // the service's own tax record. A later line can therefore replace values
                        // set by an earlier one until the loop breaks.
                        for (PedidoItem p : pojos) {

                            if (validaServicoNaoOficialOperadora(p.getItem())) {
                                Servico servItem = (Servico) p.getItem();
                                
                                InformacaoImpostoServico imposto = getServicoBO().obtemImposto(servItem, filial.getEndereco().getCidade());
                                if (imposto != null && !NullUtil.isEmpty(imposto.getCodigoCnae())) {
                                    cNAE = imposto.getCodigoCnae();
                                    iss = BigDecimalUtil.percent(imposto.getIss().getAliquota());
                                }

                                if (servItem.getImposto() != null) {
                                    irrf = NullUtil.bigDecimalNotNull(BigDecimalUtil.percent(servItem.getImposto().getAliquotaIrrf()));                                    
                                    csll = NullUtil.bigDecimalNotNull(BigDecimalUtil.percent(servItem.getImposto().getAliquotaCsll()));
                                }
                            }
                            // Stops once both ISS and CSLL are set. Example: line A has a CNAE and
                            // ISS but no tax record, so csll stays null and the loop goes on. Line
                            // B has a tax record, so csll gets its rate and the loop ends, keeping
                            // A's CNAE and ISS unless B has city tax data too.
                            if (iss != null && csll != null) {
                                break;
                            }
                        }

                        // Lines without a tax record leave IRRF and CSLL null. Zero is used
                        // instead, so they compare equal to a new line that also has no record.
                        irrf = NullUtil.bigDecimalNotNull(irrf);
                        csll = NullUtil.bigDecimalNotNull(csll);

                        // An empty reference CNAE means no existing line had city tax data, so
                        // nothing is compared.
                        if (!NullUtil.isEmpty(cNAE)) {

                            if (validaServicoNaoOficialOperadora(pojo.getItem())) {

                                InformacaoImpostoServico imposto = getServicoBO().obtemImposto(servico, filial.getEndereco().getCidade());
                                ImpostoServico impostoServico = servico.getImposto();

                                // Missing data on the new line falls back to an empty CNAE and
                                // zero rates. Such a line is then reported as different unless the
                                // reference values are also zero.
                                String cNAEPojo = imposto == null ? "" : NullUtil.stringNotNull(imposto.getCodigoCnae());
                                java.math.BigDecimal issPojo = imposto == null ? BigDecimalUtil.ZERO : BigDecimalUtil.percent(imposto.getIss().getAliquota());
                                java.math.BigDecimal irrfPojo = impostoServico == null ? java.math.BigDecimal.ZERO : BigDecimalUtil.percent(impostoServico.getAliquotaIrrf());
                                java.math.BigDecimal csllPojo = impostoServico == null ? java.math.BigDecimal.ZERO : BigDecimalUtil.percent(impostoServico.getAliquotaCsll());

                                String justificativaNFSe = "Uma vez que a filial logada está configurada para utilizar NFS-e esta operação não é permitida.";

                                // The CNAE check ignores surrounding spaces and letter case. Each
                                // failed check adds its own error, so one line can produce up to
                                // four messages.
                                if (utilizaNFSe && !cNAE.trim().toUpperCase().equals(cNAEPojo.trim().toUpperCase())) {
                                    msg.adicionarErro(new StringBuilder("O CNAE deste serviço é diferente do CNAE do(s) serviço(s) já incluso(s) no pedido. ").append(justificativaNFSe).toString());
                                    semErros = false;
                                }

                                if (utilizaNFSe && !BigDecimalUtil.equals(iss, issPojo)) {
                                    msg.adicionarErro(new StringBuilder("A alíquota de ISS deste serviço é diferente da do(s) serviço(s) já incluso(s) no pedido. ").append(justificativaNFSe).toString());
                                    semErros = false;
                                }

                                if (utilizaNFSe && !BigDecimalUtil.equals(irrf, irrfPojo)) {
                                    msg.adicionarErro(new StringBuilder("A alíquota de IRRF deste serviço é diferente da do(s) serviço(s) já incluso(s) no pedido. ").append(justificativaNFSe).toString());
                                    semErros = false;
                                }

                                if (utilizaNFSe && !BigDecimalUtil.equals(csll, csllPojo)) {
                                    msg.adicionarErro(new StringBuilder("A alíquota de CSLL deste serviço é diferente da do(s) serviço(s) já incluso(s) no pedido. ").append(justificativaNFSe).toString());
                                    semErros = false;
                                }
                            }
                        }
                    }
                }
            }
            
            // This check is independent of the comparison and runs even when there are no other
            // lines. It only adds an alert and leaves semErros unchanged.
            if (utilizaNFSe && NullUtil.isEmpty(pojo.getItem().getCodigoOficial())) {

                InformacaoImpostoServico imposto = getServicoBO().obtemImposto((Servico) pojo.getItem(), filial.getEndereco().getCidade());
                if (imposto == null || NullUtil.isEmpty(imposto.getCodigoCnae())) {
                    msg.adicionarAlerta("O item informado não possui informação tributaria, dessa maneira não será possível emitir nota fiscal serviço.");
                }

            }
        }
        
        
        // Returns the incoming semErros unless a check above failed, so an earlier failure from
        // the caller carries through.
        return semErros; 
    }
    
    /**
     * True only for a non-null Servico whose official code is empty. Any other item, including
     * null, gives false.
     */
    @Override
    public Boolean validaServicoNaoOficialOperadora(Item it) {
        if (it != null && it instanceof Servico && NullUtil.isEmpty(it.getCodigoOficial())) {
            return true;
        }

        return false;
    }

    /**
     * Each getter throws ConfigurationException when its dependency was never set, so a missing
     * injection surfaces on first use rather than as a NullPointerException.
     */
    public ServicoBO<Servico> getServicoBO() {
        if (servicoBO == null) {
            throw new ConfigurationException("BO de serviço não informado.");
        }
        return servicoBO;
    }

    public void setServicoBO(ServicoBO<Servico> servicoBO) {
        this.servicoBO = servicoBO;
    }

    public ParametroNFSe getParametroNFSe() {
        if (parametroNFSe == null) {
            throw new ConfigurationException("Parâmetro NFS-e não informado.");
        }

        return parametroNFSe;
    }

    public void setParametroNFSe(ParametroNFSe parametroNFSe) {
        this.parametroNFSe = parametroNFSe;
    }

    public AcessoService<Permissao> getAcessoService() throws ConfigurationException {
        if (acessoService == null) {
            throw new ConfigurationException("Serviço de acesso não configurado");
        }
        return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }
}
