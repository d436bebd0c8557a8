/*
 * Turns fiscal documents into Sintegra records and adds them to a shared ConteudoSintegra.
 * geraConteudo fetches documents through the BO and skips those rejected by
 * deveProcessarDocumento. It prepares each remaining document, checks it for repeats, and builds
 * its records through processaDocumento and geraRegistros. A ValidationException on one document
 * is logged and recorded as messages against that document, and the loop moves on to the next. One
 * state map is shared by every document of a run and handed to finalizaProcessamentoNotas at the
 * end. Subclasses supply the date, the CFOP and the import tax values, and may use the item total
 * and apportionment helpers.
 */
package com.ats.documentofiscal.service.sintegra.impl;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.util.EnderecoUtil;
import com.ats.documentofiscal.model.bo.DocumentoFiscalBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoFiscalItem;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.financeiro.model.pojo.auxiliar.CalcTotal;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.sintegra.model.pojo.auxiliar.ConteudoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.DependenciaPessoaSintegra;
import com.ats.sintegra.model.pojo.auxiliar.NotaFiscalIpiSintegra;
import com.ats.sintegra.model.pojo.auxiliar.NotaFiscalServicoTransporteSintegra;
import com.ats.sintegra.model.pojo.auxiliar.NotaFiscalSintegra;
import com.ats.sintegra.model.pojo.auxiliar.RegistroSintegra;
import com.ats.sintegra.model.pojo.auxiliar.SubstituicaoTributariaSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoAntecipacaoSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoCifFobOutrosSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoEmitenteNotaFiscalSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoModeloDocumentoFiscalSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoMovimentoSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoSituacaoNotaFiscalSintegra;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;
import com.ats.sintegra.model.service.ConteudoSintegraService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Generic over the document type handled. The BO must be set through setDocumentoFiscalBO before
 * geraConteudo runs, and subclasses must implement getDataSintegra, getCFOP and
 * getValoresImpostoNotaImportacao.
 */
public abstract class AbstractDocumentoFiscalConteudoSintegraService<Documento extends DocumentoFiscal>
        implements ConteudoSintegraService {
    
    private static final Logger logger = Logger.getLogger(AbstractDocumentoFiscalConteudoSintegraService.class);
    
    /**
     * Injected through the setter; getDocumentoFiscalBO throws ConfigurationException while it is
     * still null.
     */
    private DocumentoFiscalBO<Documento> documentoFiscalBO;
    
    /**
     * Documents with one of these models get a single transport record and never an IPI or ST
     * record.
     */
    private static final Set<ModeloNotaFiscal> MODELOS_CONHECIMENTO
            = CollectionUtil.setOf(ModeloNotaFiscal.CONHEC_TRANSP_AEREO, ModeloNotaFiscal.CONHEC_TRANSP_RODOVIARIO, ModeloNotaFiscal.CONHEC_TRANSP_ELETRONICO);
    
    public int numeroSequencia() {
        return 50;
    }
    
    @Override
    public void geraConteudo(ConteudoSintegra conteudo) {
        
        // Created once per run and passed, unchanged in identity, to processaDocumento for every
        // document and then to finalizaProcessamentoNotas, so subclasses can accumulate data
        // across documents.
        Map<String, Object> state = new HashMap<>();
        
        Collection<Documento> docs = buscaDocumentos(conteudo);
        // Holds the person;number;series keys already seen in this run; it lives only for this
        // call.
        Set<Object> checagemRepeticao = new HashSet<>();
        
        for (Documento doc : docs) {
            if (deveProcessarDocumento(conteudo, doc)) {
                try {
                    // The document is prepared and detached through the BO before any check or
                    // record reads it.
                    getDocumentoFiscalBO().inicializaParaExibicao(doc);
                    getDocumentoFiscalBO().desanexa(doc);
                    
                    checaRepeticao(conteudo, doc, checagemRepeticao);
                    processaDocumento(conteudo, doc, state);
                } catch (ValidationException e) {
                    logger.warn("Ocorreu um erro fatal que impediu a geração do registro " + descreveDocumento(doc), e);
                    
                    registraMensagens(conteudo, doc, e.getMensagens().adicionarErro("Ocorreu um erro fatal que impediu a geração do registro."));
                }
            }
        }
        
        // Runs once after every document, including after documents that failed.
        finalizaProcessamentoNotas(conteudo, state);
    }
    
    /**
     * Hook for subclasses that need the accumulated state; the default does nothing.
     */
    protected void finalizaProcessamentoNotas(ConteudoSintegra conteudo, Map<String, Object> state) {
        // default é nada
    }
    
    private void checaRepeticao(ConteudoSintegra conteudo, Documento doc, Set<Object> checagemRepeticao) {
        // A document without a person yields the key prefix "null", so all such documents with the
        // same number and series count as repeats of each other.
        Long pessoaId = doc.getPessoa() == null ? null : doc.getPessoa().getId();
        // Example: person 15, number "123", series "1" gives the key "15;123;1".
        String chave = pessoaId + ";" + doc.getNumero() + ";" + doc.getSerie();
        
        // A repeat only records a warning; the caller still processes the document normally.
        if (checagemRepeticao.contains(chave)) {
            registraMensagens(conteudo, doc, new ListaMensagens("Este documento aparenta estar repetido; isto pode provocar inconsistências na geração do Sintegra."));
        } else {
            checagemRepeticao.add(chave);
        }
    }
    
    protected String descreveDocumento(Documento doc) {
        // Example: number "123" gives "Documento 123"; an empty number with id 7 gives "Documento
        // sem número 7". Also used as the group key for messages.
        return "Documento " + (NullUtil.isEmpty(doc.getNumero()) ? ("sem número " + doc.getId()) : doc.getNumero());
    }
    
    /**
     * Hook; the default accepts every document returned by buscaDocumentos.
     */
    protected boolean deveProcessarDocumento(ConteudoSintegra conteudo, Documento doc) {
        return true;
    }
    
    protected void processaDocumento(ConteudoSintegra conteudo, Documento doc, Map<String, Object> state) {
        
        // Records a message when the number is empty.
        registraMensagens(conteudo, doc, new ValidationDSL().naoVazio("Nº do documento", doc.getNumero()).getMensagens());
        
        Collection<RegistroSintegra> regs = geraRegistros(conteudo, doc, state);
        
        // A null result from an overriding geraRegistros adds nothing to the content.
        if (regs != null) {
            conteudo.getRegistros().addAll(regs);
        }
    }
    
    protected Collection<RegistroSintegra> geraRegistros(ConteudoSintegra conteudo, Documento doc, Map<String, Object> state) {
        
        List<RegistroSintegra> lista = new ArrayList<>();
        
        // verifica se é conhecimento de transporte
        
        if (MODELOS_CONHECIMENTO.contains(doc.getModeloNotaFiscal())) {
            
            NotaFiscalServicoTransporteSintegra cn = criaRegistroConhecimentoTransporte(conteudo, doc);
            lista.add(cn);
            
        } else {
            
            NotaFiscalSintegra nf = criaRegistroNotaFiscal(conteudo, doc);
            lista.add(nf);
            
            if (usaIpi(doc)) {
                NotaFiscalIpiSintegra ni = criaRegistroIpiNota(conteudo, doc);
                lista.add(ni);
            }
            
            if (usaST(doc)) {
                SubstituicaoTributariaSintegra st = criaRegistroSTNota(conteudo, doc);
                lista.add(st);
            }
        }
        
        return lista;
    }
    
    protected NotaFiscalServicoTransporteSintegra criaRegistroConhecimentoTransporte(ConteudoSintegra conteudo, Documento doc) {
        NotaFiscalServicoTransporteSintegra cn = new NotaFiscalServicoTransporteSintegra();
        
        preencheDadosPessoa(conteudo, doc, cn);
        cn.setTipoMovimento(getTipoMovimentoSintegra(doc));
        cn.setDataEmissaoUtilizacao(getDataSintegra(doc));
        cn.setModelo(doc.getModeloNotaFiscal().getModeloSintegra());
        // Leading zeros are removed, so "001" becomes "1". For any model other than the electronic
        // transport document, "1" is then written as "U".
        cn.setSerie(doc.getSerie().replaceAll("^0+", ""));
        if (cn.getModelo() != TipoModeloDocumentoFiscalSintegra.CONHECIMENTO_TRANSPORTE_ELETRONICO && cn.getSerie().equals("1")) {
            cn.setSerie("U");
        }
        cn.setSubSerie("");
        cn.setNumero(converteNumeroDocumento(doc));
        cn.setCFOP(getCFOP(doc));
        preencheValoresNota(cn, doc);
        cn.setCfo(getCifFobOutros(doc));
        cn.setSituacao(getSituacaoNota(doc));
        return cn;
    }
    
    protected TipoMovimentoSintegra getTipoMovimentoSintegra(Documento doc) {
        if (doc instanceof DocumentoEntrada) {
            return TipoMovimentoSintegra.ENTRADA;
        } else if (doc instanceof DocumentoSaida) {
            return TipoMovimentoSintegra.SAIDA;
        } else {
            return null;
        }
    }
    
    protected SubstituicaoTributariaSintegra criaRegistroSTNota(ConteudoSintegra conteudo, Documento doc) {
        SubstituicaoTributariaSintegra st = new SubstituicaoTributariaSintegra();
        
        preencheDadosPessoa(conteudo, doc, st);
        st.setDataEmissaoRecebimento(getDataSintegra(doc));
        st.setModelo(doc.getModeloNotaFiscal().getModeloSintegra());
        // Reverse of the transport mapping: series "U" is written as "001", and any other series
        // passes through unchanged.
        st.setSerie(doc.getSerie().equals("U") ? "001" : doc.getSerie());
        st.setNumero(converteNumeroDocumento(doc));
        st.setCfop(getCFOP(doc));
        st.setEmitente(getEmitente(doc));
        st.setSituacao(getSituacaoNota(doc));
        st.setBrancos("");
        
        return st;
    }
    
    protected NotaFiscalIpiSintegra criaRegistroIpiNota(ConteudoSintegra conteudo, Documento doc) {
        NotaFiscalIpiSintegra ni = new NotaFiscalIpiSintegra();
        
        preencheDadosPessoa(conteudo, doc, ni);
        ni.setDataEmissaoRecebimento(getDataSintegra(doc));
        ni.setSerie(doc.getSerie().equals("U") ? "001" : doc.getSerie());
        ni.setNumero(converteNumeroDocumento(doc));
        ni.setCfop(getCFOP(doc));
        preencheValoresNota(ni, doc);
        ni.setBrancos("");
        ni.setSituacao(getSituacaoNota(doc));
        return ni;
    }
    
    protected NotaFiscalSintegra criaRegistroNotaFiscal(ConteudoSintegra conteudo, Documento doc) {
        NotaFiscalSintegra nf = new NotaFiscalSintegra();
        
        preencheDadosPessoa(conteudo, doc, nf);
        nf.setTipoMovimento(getTipoMovimentoSintegra(doc));
        nf.setDataEmissaoRecebimento(getDataSintegra(doc));
        nf.setModelo(doc.getModeloNotaFiscal().getModeloSintegra());
        nf.setSerie(doc.getSerie().equals("U") ? "001" : doc.getSerie());
        nf.setNumero(converteNumeroDocumento(doc));
        nf.setCfop(getCFOP(doc));
        nf.setEmitente(getEmitente(doc));
        nf.setSituacao(getSituacaoNota(doc));
        return nf;
    }
    
    protected int converteNumeroDocumento(Documento doc) {
        // Keeps the digits of the number and takes the last six, so "NF-1234567" becomes 234567. A
        // number with no digits cannot be parsed.
        return Integer.parseInt(StringUtil.ultimos(StringUtil.somenteDigitos(doc.getNumero()), 6));
    }
    
    protected TipoCifFobOutrosSintegra getCifFobOutros(Documento doc) {
        // Every document is reported as OUTRO unless a subclass overrides this.
        return TipoCifFobOutrosSintegra.OUTRO;
    }
    
    protected boolean usaST(Documento doc) {
        // Unlike usaIpi, this reads getValorNF().getIcmsST() with no null checks, so both must be
        // present. Only a strictly positive base triggers the ST record.
        return BigDecimalUtil.isPositive(doc.getValorNF().getIcmsST().getBase());
    }
    
    protected boolean usaIpi(Documento doc) {
        // False when the value object or IPI is missing or the IPI value is zero. A negative value
        // still counts as IPI in use.
        return !(doc.getValorNF() == null || doc.getValorNF().getIpi() == null || BigDecimalUtil.isZero(doc.getValorNF().getIpi().getValor()));
    }
    
    protected TipoSituacaoNotaFiscalSintegra getSituacaoNota(Documento doc) {
        // Every record gets NORMAL status unless a subclass overrides this.
        return TipoSituacaoNotaFiscalSintegra.NORMAL;
    }
    
    protected void preencheValoresNota(NotaFiscalSintegra nf, Documento doc) {
        // BigDecimal amounts are converted to double for the record fields.
        nf.setValorTotal(doc.getValorNF().getTotalNF().getValorTotalNota().doubleValue());
        nf.setBaseICMS(doc.getValorNF().getIcms().getBase().doubleValue());
        nf.setValorICMS(doc.getValorNF().getIcms().getValor().doubleValue());
    }
    
    protected void preencheValoresNota(NotaFiscalIpiSintegra ni, Documento doc) {
        ni.setValorIPI(doc.getValorNF().getIpi().getValor().doubleValue());
    }
    
    protected void preencheValoresNota(NotaFiscalServicoTransporteSintegra cn, Documento doc) {
        cn.setTotal(doc.getValorNF().getTotalNF().getValorTotalNota().doubleValue());
        cn.setBaseICMS(doc.getValorNF().getIcms().getBase().doubleValue());
        cn.setValorICMS(doc.getValorNF().getIcms().getValor().doubleValue());
    }
    
    protected void preencheValoresNota(SubstituicaoTributariaSintegra st, Documento doc) {
        st.setBaseCalculoICMS(doc.getValorNF().getIcmsST().getBase().doubleValue());
        st.setValorICMSRetido(doc.getValorNF().getIcmsST().getValor().doubleValue());
        st.setValorDespesasAcessorias(0d); // não informa
        // A retained ICMS above zero is reported as OUTRAS; zero or negative is reported as
        // MVA_ENCERRANDO.
        st.setAntecipacao(st.getValorICMSRetido() > 0 ? TipoAntecipacaoSintegra.OUTRAS : TipoAntecipacaoSintegra.MVA_ENCERRANDO);
    }
    
    /**
     * @return tipo de emitente da nota.
     */
    protected TipoEmitenteNotaFiscalSintegra getEmitente(Documento doc) {
        // Only output documents count as issued by the company; input documents and any other type
        // count as third-party.
        return doc instanceof DocumentoSaida ? TipoEmitenteNotaFiscalSintegra.PROPRIO : TipoEmitenteNotaFiscalSintegra.TERCEIROS;
    }
    
    protected void preencheDadosPessoa(ConteudoSintegra conteudo, Documento doc, DependenciaPessoaSintegra nf) {
        // The first valida rejects a missing person before getTipoPessoa is called on it. Both
        // failures throw ValidationException, which geraConteudo records against the document.
        new ValidationDSL()
                .naoNulo("pessoa", doc.getPessoa())
                .valida()
                .naoNulo("Tipo de pessoa", doc.getPessoa().getTipoPessoa())
                .valida();
        
        // For an individual, the CPF goes into the CNPJ field. The state registration is used only
        // for a rural producer that has one; otherwise it is "ISENTO". A person type that is
        // neither Fisica nor Juridica leaves both fields unset.
        if (doc.getPessoa().getTipoPessoa() instanceof Fisica) {
            Fisica fisica = (Fisica) doc.getPessoa().getTipoPessoa();
            
            nf.setCnpj(CNPJCPFUtil.toLong(fisica.getCpf())); // mas de CPF!
            if (NullUtil.booleanNotNull(fisica.getProdutorRural()) && !NullUtil.isEmpty(fisica.getInscricaoEstadual())) {
                nf.setInscricaoEstadual(trataInscricaoEstadual(fisica.getInscricaoEstadual()));
            } else {
                nf.setInscricaoEstadual("ISENTO");
            }
        } else if (doc.getPessoa().getTipoPessoa() instanceof Juridica) {
            Juridica juridica = (Juridica) doc.getPessoa().getTipoPessoa();
            nf.setCnpj(CNPJCPFUtil.toLong(juridica.getCnpj()));
            // A missing registration becomes "ISENTO", which passes the cleaning step unchanged.
            nf.setInscricaoEstadual(trataInscricaoEstadual(StringUtil.coalesce(juridica.getInscricaoEstadual(), "ISENTO")));
        }
        
        Estado estado = EnderecoUtil.getEstado(doc.getPessoa().getEndereco());
        
        // A missing state does not stop the record: the UF is left empty and a message naming the
        // person's code and name is recorded.
        if (estado != null) {
            nf.setUf(estado.getUf());
        } else {
            nf.setUf("");
            registraMensagens(conteudo, doc, new ListaMensagens(doc.getPessoa().getCodigo() + " - " + doc.getPessoa().getNome() + ", o preenchimento do campo UF é obrigatório."));
        }
    }
    
    protected String trataInscricaoEstadual(String inscricaoEstadual) {
        // Removes dots, hyphens, slashes, spaces and commas, so "123.456.789-0" becomes
        // "1234567890".
        return inscricaoEstadual.replaceAll("\\.", "")
                .replaceAll("-", "")
                .replaceAll("/", "")
                .replaceAll(" ", "")
                .replaceAll(",", "");
    }
    
    protected abstract Date getDataSintegra(Documento doc);
    
    protected abstract int getCFOP(Documento doc);
    
    protected long converteCnpj(Pessoa pessoa) {
        if (pessoa.getTipoPessoa() instanceof Fisica) {
            Fisica fisica = (Fisica) pessoa.getTipoPessoa();
            return CNPJCPFUtil.toLong(fisica.getCpf());
        } else if (pessoa.getTipoPessoa() instanceof Juridica) {
            Juridica juridica = (Juridica) pessoa.getTipoPessoa();
            return CNPJCPFUtil.toLong(juridica.getCnpj());
        } else {
            // A person type that is neither individual nor company yields 0.
            return 0;
        }
    }
    
    protected BigDecimal getTotalItem(ItemNota item, Documento nf, Map<Long, BigDecimal> rateioForaNF, Map<Long, BigDecimal> rateioNaoTributado) {
        
        // The cast requires the document to also be a DocumentoFiscalItem. Its operation's
        // CalcTotal flags decide which taxes enter the total.
        CalcTotal calcTotal = ((DocumentoFiscalItem) nf).getOperacao().getCalcTotal();
        
        // Sums the item total, the apportioned freight, insurance and accessory expense, IPI, and
        // the item's out-of-note and untaxed shares. It adds ST, ICMS, PIS and COFINS only when
        // their CalcTotal flag is true, adds the import taxes, and subtracts the apportioned
        // discount. Both maps must hold the item's id, as rateiaForaNfNaoTributado fills them,
        // because adding a null BigDecimal fails.
        return NullUtil.bigDecimalNotNull(item.getTotalItem()
                .add(item.getRateio().getFreteRateado())
                .add(item.getRateio().getSeguroRateado())
                .add(item.getRateio().getDespesaAcessoriaRateada())
                .add(item.getIpi().getValor())
                .add(rateioForaNF.get(item.getId()))
                .add(rateioNaoTributado.get(item.getId()))
                .add(calcTotal.getSt().booleanValue() ? item.getSt().getValor() : BigDecimal.ZERO)
                .add(calcTotal.getIcms().booleanValue() ? item.getIcm().getValor() : BigDecimalUtil.ZERO)
                .add(calcTotal.getPis().booleanValue() ? item.getPis().getValor() : BigDecimalUtil.ZERO)
                .add(calcTotal.getCofins().booleanValue() ? item.getCofins().getValor() : BigDecimalUtil.ZERO)
                .add(getValoresImpostoNotaImportacao(nf, item, calcTotal))
                .subtract(item.getDescontoItem().getDescontoRateado()));
    }
    
    protected abstract BigDecimal getValoresImpostoNotaImportacao(Documento nf, ItemNota item, CalcTotal calcTotal);
    
    /**
     * Rateia entre os itens os valores fora da nota e não tributados das
     * despesas acessórias.
     */
    protected void rateiaForaNfNaoTributado(Documento doc, Collection<ItemNota> itens, Map<Long, BigDecimal> rateioForaNF, Map<Long, BigDecimal> rateioNaoTributado) {
        // ajusta fora da nota e não tributado
        BigDecimal totalCabec = doc.getValorNF().getTotalNF().getValorTotalItens();
        
        // Index 0 is the out-of-note value and index 1 the untaxed value; each is apportioned
        // separately with the same logic.
        BigDecimal[] totais = {doc.getValorNF().getDespesaAcessoria().getValorForaNF(), doc.getValorNF().getDespesaAcessoria().getValorNaoTributado()};
        // Tracks what is still left to hand out, starting from the full totals.
        BigDecimal[] restantes = Arrays.copyOf(totais, totais.length);
        
        // faz em duas fases porque o cheio só vai aparecer na última iteração.
        ItemNota ultimo = CollectionUtil.ultimo(itens);
        // Every item except the last is stored during the loop. The last item is stored afterwards
        // so it can absorb the rounding remainder.
        BigDecimal[] ultimoValor = null;
        
        for (ItemNota item : itens) {
            BigDecimal totalItem = item.getTotalItem();
            BigDecimal[] valores = new BigDecimal[totais.length];
            
            for (int i = 0, l = totais.length; i < l; i++) {
                // Once a total is used up, or was zero or negative, each later item gets zero for
                // it.
                if (BigDecimalUtil.isPositive(restantes[i])) {
                    BigDecimal valorRateio = calculaRateio(totais[i], totalItem, totalCabec);
                    // A share is capped at what remains, so the sum never exceeds the total.
                    valores[i] = restantes[i].compareTo(valorRateio) >= 0 ? valorRateio : restantes[i];
                    restantes[i] = restantes[i].subtract(valores[i]);
                } else {
                    valores[i] = BigDecimalUtil.ZERO;
                }
            }
            
            // Example: 10.00 spread over three items of 10.00 with a header total of 30.00. Each
            // share is 3.33; the first two keep 3.33, leaving 3.34. The last takes 3.33 plus the
            // remaining 0.01, which is 3.34.
            if (!item.equals(ultimo)) {
                rateioForaNF.put(item.getId(), valores[0]);
                rateioNaoTributado.put(item.getId(), valores[1]);
            }
            
            ultimoValor = valores;
        }
        
        // An empty item list leaves ultimo null, and the maps get no entries.
        if (ultimo != null) {
            for (int i = 0, l = restantes.length; i < l; i++) {
                // Adds whatever rounding left over to the last item's shares.
                ultimoValor[i] = ultimoValor[i].add(restantes[i]);
            }
            
            rateioForaNF.put(ultimo.getId(), ultimoValor[0]);
            rateioNaoTributado.put(ultimo.getId(), ultimoValor[1]);
        }
    }
    
    protected BigDecimal calculaRateio(BigDecimal totalValor, BigDecimal totalItem, BigDecimal totalCabec) {
        // A zero header total gives every item a zero share instead of dividing by zero.
        if (BigDecimalUtil.isZero(totalCabec)) {
            return BigDecimalUtil.ZERO;
        } else {
            // Proportional share rounded HALF_UP to two decimals; for example 10.00 × 10.00 /
            // 30.00 = 3.333…, rounded to 3.33.
            return totalValor.multiply(totalItem).divide(totalCabec, 2, RoundingMode.HALF_UP);
        }
    }
    
    protected Collection<Documento> buscaDocumentos(ConteudoSintegra conteudo) {
        // The documents come from the BO using the filter carried by the content.
        return getDocumentoFiscalBO().buscaDocumentosSintegra(conteudo.getFiltro());
    }
    
    protected int converteCFOP(CFOP cfop) {
        // The CFOP code string must be purely numeric, or parseInt throws NumberFormatException.
        return Integer.parseInt(cfop.getCfop());
    }
    
    protected void registraMensagens(ConteudoSintegra conteudo, Documento doc, ListaMensagens mensagens) {
        // Messages are grouped under the document's description, so every message for one document
        // lands in the same group.
        conteudo.getMensagens().adicionarLista(descreveDocumento(doc), mensagens);
    }
    
    public DocumentoFiscalBO<Documento> getDocumentoFiscalBO() {
        // Fails fast with a configuration error instead of letting a null BO surface later as a
        // NullPointerException.
        if (documentoFiscalBO == null) {
            throw new ConfigurationException("BO de documento fiscal não encontrado.");
        }
        return this.documentoFiscalBO;
    }
    
    public void setDocumentoFiscalBO(DocumentoFiscalBO<Documento> documentoFiscalBO) {
        this.documentoFiscalBO = documentoFiscalBO;
    }
    
}
