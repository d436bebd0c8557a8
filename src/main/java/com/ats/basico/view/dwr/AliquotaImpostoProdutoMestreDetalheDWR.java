package com.ats.basico.view.dwr;

import com.ats.basico.model.bo.itemestoque.ImpostoProdutoBO;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.itemestoque.IcmsGeral;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.MensagemTributaria;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RetornoAliquotaImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.enumeration.SituacaoTributaria;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoST;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class AliquotaImpostoProdutoMestreDetalheDWR {

    private static final Logger logger = Logger.getLogger(AliquotaImpostoProdutoMestreDetalheDWR.class);

    private BO<Estado> estadoBO;

    private BO<MensagemTributaria> mensagemTributariaBO;

    private ValidationService<IcmsGeral> validationService;

    private ImpostoProdutoBO<ImpostoProduto> impostoProdutoBO;

    /**
     * Inclui uma alíquota de imposto nas alíquotas de um produto.
     *
     * @param campos
     *            Os campos da alíquota.
     * @return Um objeto retornável.
     * @throws ValidationException
     *             se ocorrer algum erro ao validar a alíquota.
     */
    public RetornoAliquotaImpostoProduto inclui(Map<String, String> campos) throws ValidationException {

        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder("Entrando em inclui(").append(campos).append(")").toString());
        }

        // Apanha as alíquotas existentes
        Set<IcmsGeral> aliquotas = obtemAliquotas(campos);

        // Crio um objeto com os dados que quero incluir
        IcmsGeral objeto = montaObjeto(campos);

        // Faz as validações de inclusão
        validaInclusao(aliquotas, objeto);

        // Atribui um id temporário negativo ao novo elemento
        objeto.setId(geraIdTemporario(aliquotas));

        // Inclui o elemento inserido por último
        aliquotas.add(objeto);

        // Monta o objeto de retorno
        return montaRetorno(aliquotas);
    }

    /**
     * Altera uma alíquota de imposto nas alíquotas de um produto.
     *
     * @param campos
     *            Os campos da alíquota.
     * @return Um objeto retornável.
     * @throws ValidationException
     *             se ocorrer algum erro ao validar a alíquota.
     */
    public RetornoAliquotaImpostoProduto altera(Map<String, String> campos) throws ValidationException {

        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder("Entrando em altera(").append(campos).append(")").toString());
        }

        // Apanha as alíquotas existentes
        Set<IcmsGeral> aliquotas = obtemAliquotas(campos);

        // Crio um objeto com os dados que quero alterar
        IcmsGeral objeto = montaObjeto(campos);

        // Faz as validações de alteração
        validaAlteracao(objeto);
        verificaDuplicidadeAlteracao(aliquotas, objeto);

        // Removo o elemento antigo
        removeElementoAntigo(aliquotas, objeto);

        // Incluo o elemento alterado
        aliquotas.add(objeto);

        // Monta o objeto de retorno
        return montaRetorno(aliquotas);
    }

    /**
     * Exclui uma alíquota de imposto nas alíquotas de um produto.
     *
     * @param campos
     *            Os campos da alíquota.
     * @return Um objeto retornável.
     * @throws ValidationException
     *             se ocorrer algum erro ao validar a alíquota.
     */
    public RetornoAliquotaImpostoProduto exclui(Map<String, String> campos) throws ValidationException {

        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder("Entrando em exclui(").append(campos).append(")").toString());
        }

        // Apanha as alíquotas existentes
        Set<IcmsGeral> aliquotas = obtemAliquotas(campos);

        // Crio um objeto com os dados que quero excluir
        IcmsGeral objeto = montaObjeto(campos);

        // Removo o elemento antigo
        removeElementoAntigo(aliquotas, objeto);

        // Monta o objeto de retorno
        return montaRetorno(aliquotas);
    }

    /**
     * Apanha uma alíquota específica.
     *
     * @param aliquotasSerializadas
     *            As alíquotas do produto serializadas.
     * @param ufOrigem
     *            O estado de origem.
     * @param ufDestino
     *            O estado de destino.
     * @return A alíquota correspondente ao estado de origem e ao
     *         estado de destino
     * @throws ValidationException
     *             se ocorrer algum erro ao obter a alíquota.
     */
    public IcmsGeral consulta(String aliquotasSerializadas, String ufOrigem, String ufDestino) throws ValidationException {

        // Apanha as alíquotas existentes
        Set<IcmsGeral> aliquotas = obtemAliquotas(aliquotasSerializadas);

        for (IcmsGeral aliquota : aliquotas) {
            if (ufOrigem.equals(aliquota.getOrigem().getUf()) && ufDestino.equals(aliquota.getDestino() .getUf())) {
                return aliquota;
            }
        }
        return null;
    }

    /**
     * Recarrega a lista de objetos que está sendo mantida.
     *
     * @param campos
     *            Os campos da alíquota.
     * @return Um objeto retornável.
     */
    public RetornoAliquotaImpostoProduto refresh(Map<String, String> campos) throws ValidationException {

        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder("Entrando em refresh(").append(campos).append(")").toString());
        }

        // Apanha as alíquotas existentes
        Set<IcmsGeral> aliquotas = obtemAliquotas(campos);

        return montaRetorno(aliquotas);
    }

    private void validaInclusao(Set<IcmsGeral> aliquotas, IcmsGeral objeto) {

        // Valida campos informados no pojo
        getValidationService().valida(objeto, "Alíquota de imposto");

        // Verifica duplicidade
        for (IcmsGeral aliq : aliquotas) {
            if (aliq.getOrigem().equals(objeto.getOrigem()) && aliq.getDestino().equals(objeto.getDestino())) {
                throw new ValidationException("Já existe uma alíquota para a mesma origem e o mesmo destino.");
            }
        }

        this.validaPercentualIcmsEcf(objeto);
    }

    private void validaAlteracao(IcmsGeral objeto) {

        // Valida campos informados no pojo
        getValidationService().valida(objeto, "Alíquota de imposto");
        this.validaPercentualIcmsEcf(objeto);
    }

    private void verificaDuplicidadeAlteracao(Set<IcmsGeral> aliquotas, IcmsGeral objeto) {
        for (IcmsGeral aliq : aliquotas) {
            if (objeto.getId() != null && objeto.getId().equals(aliq.getId())) {
                continue;
            }
            if (aliq.getOrigem().equals(objeto.getOrigem()) && aliq.getDestino().equals(objeto.getDestino())) {
                throw new ValidationException("Já existe uma alíquota para a mesma origem e o mesmo destino.");
            }
        }
    }

    /** A alíquota de ICMS sobre ECF deve ser maior que zero quando a situação tributária ECF for tributado */
    private void validaPercentualIcmsEcf(IcmsGeral objeto) {
        if (objeto != null
                    && objeto.getSituacaoTributariaECF() != null
                    && objeto.getSituacaoTributariaECF().equals(SituacaoTributaria.TRIBUTADO)
                    && !BigDecimalUtil.maiorQueZero(objeto.getAliqIcmsEcf())) {
            throw new ValidationException("A alíquota de ICMS sobre ECF deve ser maior que zero.");
        }
    }

    private long geraIdTemporario(Set<IcmsGeral> aliquotas) {
        // Pega o menor id (temporários são negativos) e decrementa 1
        long id = 0;
        for (IcmsGeral aliq : aliquotas) {
            id = Math.min(id, NullUtil.longNotNull(aliq.getId()));
        }
        return id - 1;
    }

    private void removeElementoAntigo(Set<IcmsGeral> aliquotas, IcmsGeral objeto) {
        IcmsGeral antigo = buscaElementoAntigo(aliquotas, objeto);
        aliquotas.remove(antigo);
    }

    private IcmsGeral buscaElementoAntigo(Set<IcmsGeral> aliquotas, IcmsGeral objeto) {
        for (IcmsGeral candidato : aliquotas) {
            if (candidato.getId().equals(objeto.getId())) {
                return candidato;
            }
        }
        return null;
    }

    private RetornoAliquotaImpostoProduto montaRetorno(Set<IcmsGeral> aliquotas) {
        RetornoAliquotaImpostoProduto retorno = new RetornoAliquotaImpostoProduto();
        retorno.setAliquotas(aliquotas);
        retorno.setAliquotasSerializadas(ClassUtil.objetoParaString(aliquotas));
        return retorno;
    }

    private IcmsGeral montaObjeto(Map<String, String> campos) {

        // Se o IcmsGeral não existir, cria um novo
        String idAliquota = campos.get("idAliquota");
        Long idIcmsGeral = NullUtil.isEmpty(idAliquota) ? null : Long.parseLong(idAliquota);

        IcmsGeral icms;
        if (idIcmsGeral != null) {
            icms = getImpostoProdutoBO().buscaIcmsGeralPeloId(idIcmsGeral);

            if (icms == null) {
                // Mapa de ID -> alíquota
                Set<IcmsGeral> aliquotas = obtemAliquotas(campos);
                Map mapaAliquotas = PersistentUtil.mapeiaPorId(aliquotas);
                icms = (IcmsGeral) mapaAliquotas.get(idIcmsGeral);
            }

            icms = (icms == null) ? new IcmsGeral() : icms;
        } else {
            icms = new IcmsGeral();
        }

        // Popula o objeto simples da alíquota;
        icms.setOrigem(buscaEstado(campos.get("origem")));
        icms.setDestino(buscaEstado(campos.get("destino")));
        icms.setMensagemTributaria(buscaMensagemTributaria(campos.get("mensagemTributaria")));
        icms.setBase(traduzPercentual(campos.get("base")));
        icms.setAliquota(traduzPercentual(campos.get("aliquota")));
        icms.setMva(traduzPercentual(campos.get("mva")));
        icms.setAliqIcmsEcf(traduzPercentual(campos.get("aliqIcmsEcf")));
        String tipoST = campos.get("tipoST");
        icms.setTipoST(NullUtil.isEmpty(tipoST) ? null : TipoST.valueOf(tipoST));
        String situacaoTributariaECF = campos.get("situacaoTributariaEcf");
        icms.setSituacaoTributariaECF(NullUtil.isEmpty(situacaoTributariaECF) ? null: SituacaoTributaria.valueOf(situacaoTributariaECF));
        return icms;
    }

    private Estado buscaEstado(String id) {
        Estado estado = NullUtil.isEmpty(id) ? null : new Estado();
        if (estado != null) {
            estado.setId(Long.parseLong(id));
            estado = getEstadoBO().busca(estado);
        }
        return estado;
    }

    private MensagemTributaria buscaMensagemTributaria(String id) {
        MensagemTributaria mensagem = NullUtil.isEmpty(id) ? null : new MensagemTributaria();
        if (mensagem != null) {
            mensagem.setId(Long.parseLong(id));
            mensagem = getMensagemTributariaBO().busca(mensagem);
        }
        return mensagem;
    }

    private BigDecimal traduzPercentual(String s) {
        return NullUtil.isEmpty(s) ? null : BigDecimalUtil.percent(NumberUtil.fromLocalizedString(s));
    }

    private Set<IcmsGeral> obtemAliquotas(Map<String, String> campos) {
        String aliquotasSerializadas = campos.get("aliquotasSerializadas");
        return obtemAliquotas(aliquotasSerializadas);
    }

    @SuppressWarnings("unchecked")
    private Set<IcmsGeral> obtemAliquotas(String aliquotasSerializadas) {
        return (Set<IcmsGeral>) ClassUtil.stringParaObjeto(aliquotasSerializadas);
    }

    public BO<Estado> getEstadoBO() {
        if (this.estadoBO == null) {
            throw new ConfigurationException("BO de estado não informado.");
        }
        return estadoBO;
    }

    public void setEstadoBO(BO<Estado> estadoBO) {
        this.estadoBO = estadoBO;
    }

    public BO<MensagemTributaria> getMensagemTributariaBO() {
        if (this.mensagemTributariaBO == null) {
            throw new ConfigurationException("BO de mensagem tributária não informado.");
        }
        return mensagemTributariaBO;
    }

    public void setMensagemTributariaBO(BO<MensagemTributaria> mensagemTributariaBO) {
        this.mensagemTributariaBO = mensagemTributariaBO;
    }

    public ValidationService<IcmsGeral> getValidationService() {
        if (validationService == null) {
            throw new ConfigurationException("Serviço de validação não informado.");
        }
        return validationService;
    }

    public void setValidationService(ValidationService<IcmsGeral> validationService) {
        this.validationService = validationService;
    }

    public ImpostoProdutoBO<ImpostoProduto> getImpostoProdutoBO() {
        if (impostoProdutoBO == null) {
            throw new ConfigurationException("BO de imposto de produto não informado.");
        }
        return impostoProdutoBO;
    }

    public void setImpostoProdutoBO(ImpostoProdutoBO<ImpostoProduto> impostoProdutoBO) {
        this.impostoProdutoBO = impostoProdutoBO;
    }
}
