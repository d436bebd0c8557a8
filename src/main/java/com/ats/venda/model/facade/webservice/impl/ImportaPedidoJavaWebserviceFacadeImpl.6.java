package com.ats.venda.model.facade.webservice.impl;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.IcmsGeral;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.ImpostoServicoLocal;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.enumeration.SituacaoTributaria;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosClassificacaoFiscalJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosServicoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosClassificacaoFiscalJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosPedidoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosProdutoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosProdutoServicoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosServicoJavaSincronizacaoECF;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.Date;
import java.util.List;

import javax.jws.WebService;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.log4j.Logger;

@WebService(endpointInterface = "com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade", targetNamespace = "http://www.empresa.example")
public class ImportaPedidoJavaWebserviceFacadeImpl<Pojo extends DadosPedidoJavaImportacaoECF> implements ImportaPedidoJavaWebserviceFacade<Pojo> {

    private static final Logger logger = Logger.getLogger(ImportaPedidoJavaWebserviceFacadeImpl.class);
    private static int[] $SWITCH_TABLE$com$ats$basico$model$pojo$itemestoque$enumeration$SituacaoTributaria;

    public ArrayDadosServicoJavaSincronizacaoECF sincronizaDadosServicosJava(XMLGregorianCalendar dataVersion, Long ultimoIdSincronizado, Long idFilialLogada) throws ValidationException {
        ArrayDadosServicoJavaSincronizacaoECF arrayServicos = new ArrayDadosServicoJavaSincronizacaoECF();
        try {
            // Concurrent synchronisations on this instance run one at a time.
            // criaArrayDadosServico takes the same monitor again, which is allowed because Java
            // monitors are reentrant.
            synchronized (this) {
                logger.warn(MessageFormat.format("RETORNANDO A DATA VERSION DO SERVIÇO DE ID: {0}.", ultimoIdSincronizado));
                this.validaIdFilialLogada(idFilialLogada);
                Date version = retornaDataVersion(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado, Servico.class);
                List<Item> servicos = this.getItemBO().getItensParaSincronizacaoECF(version, ultimoIdSincronizado, Servico.class);
                arrayServicos = this.criaArrayDadosServico(servicos, this.retornaFilial(NullUtil.longNotNull(idFilialLogada)));
            }
            return arrayServicos;
        } catch (ValidationException e) {
            throw new ValidationException("Erro na sincronização de serviços", e.getMensagens(), e);
        } catch (Exception e) {
            ListaMensagens msg = this.getExceptionTranslationService().toListaMensagens(e);
            throw new ValidationException("Erro na sincronização de serviços", msg, e);
        }
    }

    private ArrayDadosServicoJavaSincronizacaoECF criaArrayDadosServico(List<Item> itens, Filial filial) {
        synchronized (this) {
            ArrayDadosServicoJavaSincronizacaoECF arrayServicos = new ArrayDadosServicoJavaSincronizacaoECF();
            itens = NullUtil.listNotNull(itens);
            if (!NullUtil.isEmpty(itens)) {
                // The array matches the list size one to one. A null or empty list returns a
                // wrapper with no services set.
                DadosServicoJavaSincronizacaoECF[] dados = new DadosServicoJavaSincronizacaoECF[itens.size()];
                Integer i = 0;
                for (Item serv : itens) {
                    // This cast holds only while no item in the list is a Produto, since
                    // carregaDadosProdutoServico returns the product subtype for those. A Produto
                    // in the list ends in a ClassCastException.
                    dados[i] = (DadosServicoJavaSincronizacaoECF) carregaDadosProdutoServico(serv, filial);
                    ++i;
                }
                arrayServicos.setServicos(dados);
            }
            return arrayServicos;
        }
    }

    private DadosProdutoServicoJavaSincronizacaoECF carregaDadosProdutoServico(Item item, Filial filialLogada) {
        // The item is unwrapped before the instanceof checks below, which decide whether product
        // or service data is built.
        item = (Item) PersistentUtil.deproxy(item, Item.class);
        DadosProdutoServicoJavaSincronizacaoECF dados = new DadosProdutoServicoJavaSincronizacaoECF();
        dados.setIdItem(NullUtil.longNotNull(item.getId()));
        dados.setVersion(NullUtil.stringNotNull(DateUtil.dataHoraMinutoSegundoParaString(item.getVersion())));
        dados.setAtivo((NullUtil.booleanNotNull(item.getAtivo()) ? "S" : "N"));
        dados.setBloqueado((NullUtil.booleanNotNull(item.getBloqueado()) ? "S" : "N"));
        // The code must not be null, since toString is called on it directly.
        dados.setCodigo(item.getCodigo().toString());
        dados.setDescricao(item.getDescricao());
        // Both references are cut to at most 20 characters.
        dados.setReferencia(StringUtil.limitaTamanho(item.getReferencia(), 20));
        dados.setReferenciaFabricante(StringUtil.limitaTamanho(item.getReferenciaFabricante(), 20));
        if (item.getUnidade() != null && item.getUnidade().getUnidade() != null) {
            // Purchase and sale units both take the item's single unit.
            dados.setUnCompra(item.getUnidade().getUnidade().getUnidade());
            dados.setUnVenda(item.getUnidade().getUnidade().getUnidade());
            dados.setFracionado((NullUtil.booleanNotNull(item.getUnidade().getUnidade().getPermiteQtdeFracionada()) ? "S" : "N"));
        }
        // The price of the first default price table wins. If no table is default, vlrUnit is left
        // unset.
        for (TabelaPrecoItem tab : item.getPrecos()) {
            if (tab.getTabelaPreco().getPadrao()) {
                dados.setVlrUnit(tab.getPreco());
                break;
            }
        }
        if (!PersistentUtil.isNull(item.getClassificacaoFiscal())) {
            dados.setIdClassificacaoFiscal(item.getClassificacaoFiscal().getId());
        }

        if (item instanceof Produto) {
            Produto prod = (Produto) item;
            IcmsGeral icms = retornaICMSGeral(prod, filialLogada);
            ImpostoProduto imposto = retornaImpostoProduto(item);
            if (!PersistentUtil.isNull(imposto)) {
                // A missing CST is sent as an empty string rather than null.
                CST cst = imposto != null && imposto.getCst() != null ? (CST) PersistentUtil.deproxy(imposto.getCst(), CST.class) : null;
                if (cst != null) {
                    dados.setCst(cst.getCodigoCST());
                } else {
                    dados.setCst("");
                }
                // Without PIS or COFINS data, the ST flag is "N", the CST is empty and the rate is
                // 0.
                dados.setUsaSTPis(imposto.getPis() != null ? (NullUtil.booleanNotNull(imposto.getPis().getUsaST()) ? "S" : "N") : "N");
                dados.setCstPis(imposto.getPis() != null ? imposto.getPis().getCst() : "");
                dados.setAliquotaPis(imposto.getPis() != null ? NullUtil.bigDecimalNotNull(imposto.getPis().getAliquota()).doubleValue() : 0);
                dados.setUsaSTCofins(imposto.getCofins() != null ? (NullUtil.booleanNotNull(imposto.getCofins().getUsaST()) ? "S" : "N") : "N");
                dados.setCstCofins(imposto.getCofins() != null ? imposto.getCofins().getCst() : "");
                dados.setAliquotaCofins(imposto.getCofins() != null ? NullUtil.bigDecimalNotNull(imposto.getCofins().getAliquota()).doubleValue() : 0);
                dados.setCSOSN(imposto.getCsosn() != null ? imposto.getCsosn().getCodigoCSOSN() : "");
            } else {
                dados.setCst("");
            }
            // icms is never null here, because retornaICMSGeral always passes its result through
            // preencheDadosDefaultICMSGeral, which creates one when none matched.
            this.preencheDadosImpostoProduto(dados, icms.getSituacaoTributariaECF(), NullUtil.bigDecimalNotNull(icms.getAliqIcmsEcf()).doubleValue(), NullUtil.bigDecimalNotNull(icms.getBase()).doubleValue());
            // Built only after every shared field in dados, including the ICMS values, has been
            // filled.
            DadosProdutoJavaSincronizacaoECF dadosProd = new DadosProdutoJavaSincronizacaoECF(dados);

            if (NullUtil.booleanNotNull(prod.getUsaSerial())) {
                dadosProd.setControlaSerie("S");
            } else {
                dadosProd.setControlaSerie("N");
            }

            // Grade data is sent only when the flag is set and there is a grade profile or at
            // least one grade relationship.
            if (NullUtil.booleanNotNull(prod.getUsaGrade())
                    && (!PersistentUtil.isNull(prod.getPerfilGrade()) || !NullUtil.isEmpty(prod.getRelacionamentosGrade()))) {
                dadosProd.setUsaGrade(true);
                dadosProd.setArrayDadosRelacionamentoGrade(carregaRelacionamentosGrade(prod));
            } else {
                dadosProd.setUsaGrade(false);
            }

            if (!PersistentUtil.isNull(prod.getCest())) {
                dadosProd.setCodigoCest(NullUtil.stringNotNull(prod.getCest().getCodigo()));
            }

            return dadosProd;
        } else {
            // Services carry no ICMS: the rates and base go out as null and the situation as an
            // empty string.
            dados.setAliqICMS(null);
            dados.setAliqICMSECF(null);
            dados.setBaseICMS(null);
            dados.setSituacaoTrib("");

            DadosServicoJavaSincronizacaoECF dadosServico = new DadosServicoJavaSincronizacaoECF(dados);
            Servico serv = (Servico) item;
            // The NBS code is looked up only for a positive classification id. A missing id is
            // treated as not positive.
            if (NullUtil.longNotNull(dadosServico.getIdClassificacaoFiscal()) > 0) {
                ClassificacaoFiscal clasfisc = this.getClassificacaoFiscalBO().buscaPeloId(dadosServico.getIdClassificacaoFiscal());
                dadosServico.setCodigoNbs(NullUtil.stringNotNull(clasfisc.getCodigoNbs()));
            }

            // filialLogada must not be null here. The ISS rate is 0 when the service has no local
            // tax for the branch's city.
            ImpostoServicoLocal imp = this.retornaImpostoServicoLocal(serv, filialLogada.getId());
            dadosServico.setAliqISS(PersistentUtil.isNull(imp) ? 0 : NullUtil.doubleNotNull(imp.getIss().getAliquota()));

            return dadosServico;
        }
    }

    private IcmsGeral retornaICMSGeral(Item item, Filial filial) {
        final Estado estado = retoraEstadoFilial(filial);
        final ImpostoProduto imposto = retornaImpostoProduto(item);

        IcmsGeral icms = null;
        if (!PersistentUtil.isNull(estado) && !PersistentUtil.isNull(imposto)) {
            // Only an ICMS entry whose origin and destination are both the branch's own state is
            // used, and the first match wins. With no state, no tax record or no match, icms stays
            // null and defaults are applied.
            icms = CollectionUtil.primeiro(CollectionUtil.filtra(NullUtil.collectionNotNull(imposto.getValoresICMS()), new CollectionUtil.Filtro<IcmsGeral>() {
                @Override
                public boolean aceita(IcmsGeral o) {
                    if (o.getOrigem().getId().equals(estado.getId()) && o.getDestino().getId().equals(estado.getId())) {
                        return true;
                    }
                    return false;
                }
            }));
        }
        icms = this.preencheDadosDefaultICMSGeral(icms, imposto);
        return icms;
    }

    /**
     * The address is reloaded by id to reach its city. The result is null whenever the branch,
     * address or city is missing.
     */
    private Estado retoraEstadoFilial(Filial filial) {
        Estado estado = null;
        if (!PersistentUtil.isNull(filial) && !PersistentUtil.isNull(filial.getEndereco())) {
            Endereco end = this.getEnderecoBO().buscaPeloId(filial.getEndereco().getId());
            if (!PersistentUtil.isNull(end.getCidade())) {
                Cidade cid = (Cidade) PersistentUtil.deproxy(end.getCidade(), Cidade.class);
                if (!PersistentUtil.isNull(cid)) {
                    estado = cid.getEstado();
                }
            }
        }
        return estado;
    }

    private ImpostoProduto retornaImpostoProduto(Item item) {
        ImpostoProduto imposto = null;
        if (!PersistentUtil.isNull(item)) {

            if (item instanceof Produto) {
                Produto prod = (Produto) item;
                imposto = (prod.getImposto() != null ? prod.getImposto() : null);
                this.addImpostoProduto(imposto);
            }
        }
        return imposto;
    }

    private IcmsGeral preencheDadosDefaultICMSGeral(IcmsGeral icms, ImpostoProduto imposto) {
        if (icms == null) {
            icms = new IcmsGeral();
        }

        // When the ECF rate is missing, the base is replaced together with it, even if a base was
        // already present. Both come from the product's ECF rate through BigDecimalUtil.percent,
        // or stay zero when the product has none.
        if (icms.getAliqIcmsEcf() == null) {
            BigDecimal aliquota = BigDecimalUtil.ZERO;
            BigDecimal base = BigDecimalUtil.ZERO;

            if (!PersistentUtil.isNull(imposto) && imposto.getAliqIcmsEcf() != null) {
                aliquota = BigDecimalUtil.percent(imposto.getAliqIcmsEcf().getAliquota());
                base = BigDecimalUtil.percent(imposto.getAliqIcmsEcf().getBasePerc());
                base = BigDecimalUtil.percent(imposto.getAliqIcmsEcf().getBasePerc());

            }
            icms.setAliqIcmsEcf(aliquota);
            icms.setBase(base);
        }
        if (icms.getSituacaoTributariaECF() == null) {
            SituacaoTributaria situacaoTrib = SituacaoTributaria.NAO_TRIBUTADO;
            if (!PersistentUtil.isNull(imposto) && imposto.getSituacaoTributaria() != null) {
                situacaoTrib = imposto.getSituacaoTributaria();
            }
            icms.setSituacaoTributariaECF(situacaoTrib);
        }
        return icms;
    }

    /**
     * All three ICMS values start at 0.0, so cases below that leave a value unset still send zero.
     * A null situation sends nulls instead and also clears the CST that the caller set earlier.
     * Coming from carregaDadosProdutoServico, the situation is never null, because
     * preencheDadosDefaultICMSGeral falls back to NAO_TRIBUTADO.
     */
    private void preencheDadosImpostoProduto(DadosProdutoServicoJavaSincronizacaoECF dados, SituacaoTributaria situacao, Double icmsECF, Double baseICMS) {
        dados.setAliqICMS(0.0);
        dados.setAliqICMSECF(0.0);
        dados.setBaseICMS(0.0);
        if (situacao != null) {
            // os casos são os índices da tabela de conversão da situação tributária
            switch ($SWITCH_TABLE$com$ats$basico$model$pojo$itemestoque$enumeration$SituacaoTributaria()[situacao.ordinal()]) {
                // Case 1 sends rate, ECF rate and base. Case 3 sends only the base. Case 4 is the
                // only one marked "S". Every other case is "N" with zeros.
                case 1:
                    dados.setAliqICMS(NullUtil.doubleNotNull(icmsECF));
                    dados.setAliqICMSECF(NullUtil.doubleNotNull(icmsECF));
                    dados.setBaseICMS(NullUtil.doubleNotNull(baseICMS));
                    dados.setSituacaoTrib("N");
                    break;
                case 3:
                    dados.setBaseICMS(NullUtil.doubleNotNull(baseICMS));
                    dados.setSituacaoTrib("N");
                    break;
                case 4:
                    dados.setSituacaoTrib("S");
                    break;
                default:
                    dados.setSituacaoTrib("N");
                    break;
            }
        } else {
            dados.setCst("");
            dados.setAliqICMS(null);
            dados.setAliqICMSECF(null);
            dados.setBaseICMS(null);
            dados.setSituacaoTrib("");
        }
    }

    /**
     * idFilial must not be null, because the comparison unboxes it. The first local tax whose city
     * equals the branch's city is returned, otherwise null.
     */
    private ImpostoServicoLocal retornaImpostoServicoLocal(Servico serv, Long idFilial) {
        ImpostoServicoLocal imposto = null;

        if (!PersistentUtil.isNull(serv) && idFilial > 0) {
            Filial filial = (Filial) this.getFilialBO().buscaPeloId(idFilial);
            if (!PersistentUtil.isNull(filial) && !PersistentUtil.isNull(filial.getEndereco())) {
                Cidade cidade = !PersistentUtil.isNull(filial.getEndereco().getCidade()) ? (Cidade) PersistentUtil.deproxy(filial.getEndereco().getCidade(), Cidade.class) : null;
                if (cidade != null && !PersistentUtil.isNull(cidade)) {
                    if (!NullUtil.isEmpty(serv.getImpostoServicoLocal())) {
                        for (ImpostoServicoLocal imp : serv.getImpostoServicoLocal()) {
                            Cidade cid = (Cidade) PersistentUtil.deproxy(imp.getCidade(), Cidade.class);
                            if (cid.equals(cidade)) {
                                imposto = imp;
                                break;
                            }
                        }
                    }
                }
            }
        }

        return imposto;
    }

    /**
     * A date that fails to convert, or that formats to null, drops the incremental filter, and
     * every classification is returned.
     */
    public ArrayDadosClassificacaoFiscalJavaImportacaoECF sincronizaDadosClassificacaoFiscal(XMLGregorianCalendar dataVersion, Long ultimoIdSincronizado) throws ValidationException {
        Date version;
        try {
            // A null last id is replaced by NullUtil.longNotNull before it is used in the
            // incremental query.
            ultimoIdSincronizado = NullUtil.longNotNull(ultimoIdSincronizado);
            String dt = DateUtil.dataParaString(DateUtil.getDateSemTimeZone(dataVersion));
            dataVersion = dt == null ? null : dataVersion;
        } catch (Exception e) {
            logger.warn("Data inválida: " + dataVersion, e);
            dataVersion = null;
        }
        
        List<ClassificacaoFiscal> classificacoes = null;
        if (dataVersion == null) {
            classificacoes = this.getClassificacaoFiscalBO().buscaTodos();
        } else {
            version = DateUtil.getDateSemTimeZone(dataVersion);
            classificacoes = this.getClassificacaoFiscalBO().sincronizaDadosClassificacaoFiscalJava(version, ultimoIdSincronizado);
        }
        // An empty or null result yields a wrapper whose list is never set.
        if (!NullUtil.isEmpty(classificacoes)) {
            ArrayDadosClassificacaoFiscalJavaImportacaoECF listaClassificaoes = new ArrayDadosClassificacaoFiscalJavaImportacaoECF();
            DadosClassificacaoFiscalJavaImportacaoECF[] itens = new DadosClassificacaoFiscalJavaImportacaoECF[classificacoes.size()];
            Integer i = 0;
            for (ClassificacaoFiscal c : classificacoes) {
                itens[i] = this.carregaDadosClassificacaoFiscal(c);
                ++i;
            }
            listaClassificaoes.setListaClassificacoesFiscais(itens);

            return listaClassificaoes;
        }else{
            return new ArrayDadosClassificacaoFiscalJavaImportacaoECF();
        }

    }

    private DadosClassificacaoFiscalJavaImportacaoECF carregaDadosClassificacaoFiscal(ClassificacaoFiscal classificao) {
        DadosClassificacaoFiscalJavaImportacaoECF dadosClassfisc = new DadosClassificacaoFiscalJavaImportacaoECF();
        // A null classification yields an empty object rather than null.
        if (!PersistentUtil.isNull(classificao)) {
            // The IPI rate goes through BigDecimalUtil.percent and the IPI value through
            // BigDecimalUtil.currency.
            dadosClassfisc.setAliquotaIPI(BigDecimalUtil.percent(classificao.getAliquotaIPI()));
            dadosClassfisc.setCodClasfisc(NullUtil.integerNotNull(classificao.getCodigo()));
            dadosClassfisc.setCodigoNbs(NullUtil.stringNotNull(classificao.getCodigoNbs()));
            dadosClassfisc.setCodigoNcm(NullUtil.stringNotNull(classificao.getCodigoNcm()));
            dadosClassfisc.setCodNatReceita((NullUtil.stringNotNull(classificao.getCodNatReceita())));
            dadosClassfisc.setDescNatReceita(NullUtil.stringNotNull(classificao.getDescNatReceita()));
            dadosClassfisc.setIdClassificacao(NullUtil.longNotNull(classificao.getId()));
            dadosClassfisc.setValorIPI(BigDecimalUtil.currency(classificao.getValorIPI()));
            dadosClassfisc.setVersion(classificao.getVersion());
        }
        return dadosClassfisc;
    }
}
