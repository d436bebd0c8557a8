/*
 * Holds the business logic for tax-rate rows. Each row is keyed by an NCM or NBS code and scoped
 * to the state of a branch's address. The class validates and saves manually entered rows, finds
 * the row for a fiscal classification, and totals approximate federal, state and municipal tax
 * over a document's items. Before saving, it clears the version and key, then overwrites the
 * source text of every row the DAO selects for that state. Lookups take the state from the current
 * branch through the access service. The three collaborators are injected by setters, and their
 * getters throw ConfigurationException while unset.
 */
package com.ats.documentofiscal.model.bo.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.itemestoque.ClassificacaoFiscalBO;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.documentofiscal.model.bo.TabelaIbptBO;
import com.ats.documentofiscal.model.dao.TabelaIbptDAO;
import com.ats.documentofiscal.model.pojo.DescontoNF;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.TabelaIBPT;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.auxiliar.TotalImpostometro;
import com.ats.documentofiscal.model.pojo.enumeration.TipoCodigoTabelaIBPT;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.bo.SearchBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.MessageUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.auxiliar.ItemValidadePendenteTabelaIBPT;
import com.google.common.base.Function;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.hibernate.LazyInitializationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Generic over the row type so subclasses of TabelaIBPT can reuse it. Most query methods only
 * forward to TabelaIbptDAO after resolving a state.
 */
public class TabelaIbptBOImpl<Pojo extends TabelaIBPT> extends GenericBO<Pojo, Long> implements TabelaIbptBO<Pojo>,
        ExibicaoBO<Pojo>, SearchBO<Pojo> {

    private static final Logger logger = LoggerFactory.getLogger(TabelaIbptBOImpl.class);
    /**
     * Injected through the setter below. Used only to reload a classification whose NCM or NBS
     * code could not be read lazily.
     */
    private ClassificacaoFiscalBO<ClassificacaoFiscal> classificacaoFiscalBO;
    /**
     * Supplies the current branch, which fixes the state for saves and lookups, and the access
     * date used for expiry checks.
     */
    private AcessoService<Permissao> acessoService;
    private FilialBO<Filial> filialBO;

    @Override
    public void incluiDadosPopupUploadTabelaIBPT(Pojo pojo) {
        // Calls GenericBO's inclui directly, so this class's inclui override does not run. That
        // skips the IBPT source check, the clearing of version and key, and the source
        // replication.
        super.inclui(pojo);
    }

    @Override
    protected void preparaGravacao(Pojo pojo) {
        // The state is filled from the current branch only when absent. It can still end up null
        // if the branch has no address, city or state.
        if (pojo.getEstado() == null) {
            Estado estado = this.retoraEstadoFilial(this.getAcessoService().getFilial());
            pojo.setEstado(estado);
        }
        super.preparaGravacao(pojo);
    }

    @Override
    public void inclui(Pojo pojo) {
        // Kept so the caller's object can get its version back if persisting fails.
        String versao = "";
        this.preparaGravacao(pojo);
        this.valida(pojo);
        //Começaremos a incluir registros com fonte diferente de IBPT
        this.validaCampoFonteIBPT(pojo);
        try {
            versao = pojo.getVersao();
            // An empty version is what calculaImpostometroPelaClassificacao treats as a manually
            // entered row.
            pojo.setVersao(null);
            //Não vamos permitir que o ECF interprete como registro oriundo do IBPT
            pojo.setChave(null);
            getDao().inclui(pojo);
            this.aposInclusao(pojo);
            // Runs only after a successful insert. It overwrites the source of the rows the DAO
            // picks for this state with the new row's source.
            this.replicaFonteParaTodosRegistros(pojo.getFonte(), pojo.getEstado());
        } catch (Exception e) {
            // Checked exceptions are wrapped in RuntimeException; runtime ones are rethrown
            // unchanged.
            pojo.setVersao(versao);
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            throw new RuntimeException(e);
        }
    }

    @Override
    public void altera(Pojo pojo) {
        // Both values are kept here so a failed update restores the caller's object exactly.
        String versao = "", chave = "";
        preparaGravacao(pojo);
        valida(pojo);
        //Começaremos a incluir registros com fonte diferente de IBPT
        this.validaCampoFonteIBPT(pojo);
        try {
            versao = pojo.getVersao();
            chave = pojo.getChave();
            pojo.setVersao(null);
            //Não vamos permitir que o ECF interprete como registro oriundo do IBPT
            pojo.setChave(null);
            getDao().altera(pojo);
            // The override below makes every successful update also replicate the source across
            // the state's rows.
            aposAlteracao(pojo);
        } catch (Exception e) {
            pojo.setVersao(versao);
            pojo.setChave(chave);
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void aposAlteracao(Pojo pojo) {
        // Called from altera after the DAO update, so replication follows validation and
        // persistence, never precedes them.
        this.replicaFonteParaTodosRegistros(pojo.getFonte(), pojo.getEstado());
    }

    @Override
    public boolean valida(Pojo pojo) {
        ListaMensagens msg = new ListaMensagens();
        ValidationDSL validation = new ValidationDSL(msg);
        // Requires a non-null, non-zero code, both validity dates, a code type, all four rates
        // non-null and at least zero, and a non-empty source.
        validation.naoNulo("Código", pojo.getCodigo()).
                verdadeiro(MessageUtil.mensagemCampoVazio("Código"), !Integer.valueOf(0).equals(pojo.getCodigo())).
                naoNulo("Período de vigência inicial", pojo.getVigenciaInicio()).
                naoNulo("Período de vigência final", pojo.getVigenciaFim()).
                naoNulo("Tipo de código", pojo.getTabela()).
                naoNulo("Aliq. nacional", pojo.getAliqNac()).
                naoNulo("Aliq. internacional", pojo.getAliqImp()).
                naoNulo("Alíq. estadual", pojo.getAliqEstadual()).
                naoNulo("Alíq. municipal:", pojo.getAliqMunicipal()).
                maiorIgualAZero("Aliq. nacional", pojo.getAliqNac()).
                maiorIgualAZero("Aliq. internacional", pojo.getAliqImp()).
                maiorIgualAZero("Alíq. estadual", pojo.getAliqEstadual()).
                maiorIgualAZero("Alíq. municipal:", pojo.getAliqMunicipal()).
                naoVazio("Fonte", pojo.getFonte()).
                valida();
        // This error goes into the message list the validation was built with, so the second
        // valida() call can pick it up. Equal start and end dates are accepted.
        if(pojo.getVigenciaInicio() != null && pojo.getVigenciaFim() != null && pojo.getVigenciaFim().before(pojo.getVigenciaInicio())) {
            msg.adicionarErro("O período de vigência inicial deve ser menor que o período de vigência final.");
        }
        //Verificar registros gravados para determinar se não estou gravando registro duplicado!!
        validation.falso("O CÓDIGO e TIPO DE CÓDIGO informados estão sendo utilizados em um registro já cadastrado, portanto a gravação não será permitida.",
                ((TabelaIbptDAO<Pojo>) getDao()).temRegistro(pojo)).
                valida();
        // The duplicate check above asks the DAO whether another row already uses this code and
        // code type. GenericBO's validation then decides the returned value.
        return super.valida(pojo);
    }

    private void validaCampoFonteIBPT(Pojo pojo) {
        // Null or absent sources pass here; emptiness is checked in valida.
        if (pojo != null
                && pojo.getFonte() != null
                && StringUtil.removeAcentos(NullUtil.stringNotNull(pojo.getFonte())).toUpperCase().contains("IBPT")) {
            ValidationDSL validation = new ValidationDSL();
            validation.erro("Registros adicionados ou alterados manualmente não poderão ter como fonte o IBPT "
                    + "(Instituto Brasileiro de Planejamento e Tributação). Informe uma fonte válida e tente novamente.").valida();
        }
    }

    /**
     * A null source becomes an empty string before it is copied. Work is done only when the DAO
     * reports a positive count for the state.
     */
    private void replicaFonteParaTodosRegistros(String fonte, Estado estado) {
        fonte = NullUtil.stringNotNull(fonte);
        Long totalItensParaReplicar = getTabelaIbptDAO().totalItensParaAlteracaoDeFonte(estado);
        if (totalItensParaReplicar > 0) {
            Integer posicaoInicial = 0;
            // Pages of 20 rows. For a count of 45, offsets 0, 20 and 40 are read, then 60 exceeds
            // 45 and the loop stops. For a count of 40, offset 40 is still read.
            Integer tamanhoPagina = 20;
            List<Pojo> lista;
            do {
                Paginator<Pojo> paginator = getTabelaIbptDAO().buscaDadosParaAlteracaoDeFonte(estado, posicaoInicial, tamanhoPagina);
                // A null page result becomes an empty list, so the loop body tolerates a page with
                // no rows.
                lista = NullUtil.listNotNull(CollectionUtil.asList(paginator.page(posicaoInicial, tamanhoPagina)));
                for (Pojo tabelaIBPT : lista) {
                    tabelaIBPT.setFonte(fonte);
                    // Goes straight to the DAO, so these updates skip validation and do not
                    // re-enter altera, which would start the replication again.
                    getDao().altera(tabelaIBPT);
                }
                posicaoInicial = posicaoInicial + tamanhoPagina;
            } while (posicaoInicial <= totalItensParaReplicar);
        }
    }

    @Override
    public void inicializaParaExibicao(Pojo t) {
        //nao preciso inicializar nada.
    }

    @Override
    public Pojo listaDadosUltimaImpotacao() {
        // The latest import is looked up for the state of the logged-in branch, not for a chosen
        // one.
        Filial filial = this.getAcessoService().getFilial();
        Estado estado = this.retoraEstadoFilial(filial);
        return this.getTabelaIbptDAO().listaUltimaDadosImportacao(estado);
    }

    @Override
    public void excluirImportados(Estado estado) {
        this.getTabelaIbptDAO().excluirTabelaImportada(estado);
    }

    @Override
    public boolean temRegistros() {
        return this.getTabelaIbptDAO().temRegistros();
    }

    @Override
    public Pojo peloNcm(int codigo) {
        // NCM and NBS lookups differ only in the code type. Both use the current branch's state,
        // so the same code can yield different rows per branch.
        return this.getTabelaIbptDAO().buscaPeloCodigo(codigo, TipoCodigoTabelaIBPT.NCM,
                this.retoraEstadoFilial(this.getAcessoService().getFilial()));
    }

    @Override
    public Pojo peloNbs(int codigo) {
        return this.getTabelaIbptDAO().buscaPeloCodigo(codigo, TipoCodigoTabelaIBPT.NBS,
                this.retoraEstadoFilial(this.getAcessoService().getFilial()));
    }

    @Override
    public Pojo pelaClassificacaoFiscal(ClassificacaoFiscal classificacao) {
        // A null classification fails here before any field is read.
        ValidationDSL validation = new ValidationDSL().naoNulo("classificação fiscal", classificacao).valida();
        String ncm, nbs;
        try {
            ncm = classificacao.getCodigoNcm();
            nbs = classificacao.getCodigoNbs();
        } catch (LazyInitializationException e) {
            logger.trace("Ocorreu um LazyInitializationException ao carregar o código NBS.", e);
            classificacao = getClassificacaoFiscalBO().busca(classificacao);
            ncm = classificacao.getCodigoNcm();
            nbs = classificacao.getCodigoNbs();
        }
        // At least one of the two codes must be filled.
        validation.falso("Os códigos NCM e NBS dessa classificação fiscal estão em branco. Recomenda-se preencher um dos dois no cadastro de classificação fiscal.",
                NullUtil.isEmpty(ncm) && NullUtil.isEmpty(nbs)).valida();
        // NBS wins when both codes are set. For example, NCM " 22030000 " with an empty NBS leads
        // to peloNcm(22030000) after trimming. A non-numeric code makes parseInt throw
        // NumberFormatException.
        if (!NullUtil.isEmpty(nbs)) {
            return peloNbs(Integer.parseInt(nbs.trim()));
        } else if (!NullUtil.isEmpty(ncm)) {
            return peloNcm(Integer.parseInt(ncm.trim()));
        } else {
            return null;
        }
    }

    /**
     * Spreads the document's header discount over the items by their share of the items total.
     * Each net item value is then multiplied by the federal, state and municipal rates of its
     * classification's row. For example, items 60 and 40 with total 100 and header discount 10
     * give net values 54 and 36. A 10 percent federal rate on the first adds 5.40.
     */
    @Override
    public <T> TotalImpostometro calculaImpostometroPelaClassificacao(Iterable<T> itens, DocumentoFiscal documento, Function<T, BigDecimal> obtemTotalItem, Function<T, ClassificacaoFiscal> obtemClassificacao, Function<T, String> obtemCodigoCSTOuCSOSN) {
        BigDecimal totalGeral = BigDecimalUtil.ZERO;
        BigDecimal totalImpostoFederal = BigDecimalUtil.ZERO;
        BigDecimal totalImpostoMunicipal = BigDecimalUtil.ZERO;
        BigDecimal totalImpostoEstadual = BigDecimalUtil.ZERO;
        boolean fonteIbpt = true;//Indica se durante o processo algum item apresentou algum erro de preenchimento como por exemplo: um item não possui classificação fiscal, o código ncm ou nbs de uma classificação fiscal não foi encontrado na tabela IBPT, etc... caso ocorra algum problema desse tipo a flag passa a ser false
        String chave = "";

        // With null items every total stays zero, the flag stays true and the key stays empty.
        if (itens != null) {
            // When items are given, the document, its ValorNF and its discount must be present. A
            // missing TotalNF makes the items total zero.
            ValorNF valorNF = documento.getValorNF();
            DescontoNF desconto = documento.getValorNF().getDesconto();
            BigDecimal valorDescontoCabecalho = BigDecimalUtil.currency(desconto.getValor());
            BigDecimal valorTotalItens = valorNF.getTotalNF() != null ?  BigDecimalUtil.currency(valorNF.getTotalNF().getValorTotalItens()) : BigDecimalUtil.ZERO;
            for (T t : itens) {
                BigDecimal totalItem = BigDecimalUtil.currency(obtemTotalItem.apply(t));
                BigDecimal percentual = BigDecimalUtil.percentOf(totalItem, valorTotalItens);
                BigDecimal totalItemAux = BigDecimalUtil.ZERO;
                totalItemAux = totalItemAux.add(totalItem).subtract(BigDecimalUtil.percent(valorDescontoCabecalho, percentual));
                ClassificacaoFiscal cf = obtemClassificacao.apply(t);
                // Added before the skip checks, so items without a classification or row still
                // count in the base used for the percentages at the end.
                totalGeral = totalGeral.add(totalItemAux);
                if (cf == null) {
                    logger.warn("Não existe classificação fiscal para {}", t);
                    fonteIbpt = false;
                    continue;//Nesse caso não há como ir adiante!
                }

                Pojo ibpt = pelaClassificacaoFiscal(cf);
                // Overwritten on every item, so the result carries the key of the last item
                // processed. A later valid item can refill the key after an earlier one cleared
                // it, while the flag stays false.
                chave = ibpt != null ? ibpt.getChave() : "";
                if (ibpt == null) {
                    logger.warn("Não existe valor na tabela IBPT para {}", cf);
                    fonteIbpt = false;
                    chave = "";
                    continue;//Nesse caso não há como ir adiante!
                }
                String codigoCSTOuCSOSN = obtemCodigoCSTOuCSOSN.apply(t);
                // Rates are percentages divided by 100; dividing by 100 always terminates, so
                // divide needs no scale. Products are kept at scale 10 so rounding happens once,
                // after summing.
                totalImpostoFederal = totalImpostoFederal.add(totalItemAux.multiply(
                        retornaAliqTributacaoFederal(codigoCSTOuCSOSN, ibpt).
                                divide(BigDecimalUtil.CEM)).setScale(10, RoundingMode.HALF_UP));

                totalImpostoEstadual = totalImpostoEstadual.add(totalItemAux.multiply(
                        NullUtil.bigDecimalNotNull(ibpt.getAliqEstadual()).
                                divide(BigDecimalUtil.CEM)).setScale(10, RoundingMode.HALF_UP));

                totalImpostoMunicipal = totalImpostoMunicipal.add(totalItemAux.multiply(
                        NullUtil.bigDecimalNotNull(ibpt.getAliqMunicipal()).
                                divide(BigDecimalUtil.CEM)).setScale(10, RoundingMode.HALF_UP));

                // Rows saved through inclui or altera have an empty version. Using one marks the
                // whole total as not coming from the official table and clears the key.
                if (NullUtil.isEmpty(ibpt.getVersao())) {
                    logger.warn("O valor na tabela IBPT para {} foi alterado ou incluído manualmente pelo usuário.", cf);
                    fonteIbpt = false;
                    chave = "";
                }
            }
        }

        //Vamos fazer os devidos arredondamentos porque estou efetuando as somas com uma precisão maior
        //Se eu arredondar o valor do total de item e somar a taxa é provável que o resultado fique errado
        totalImpostoFederal = totalImpostoFederal.setScale(2, RoundingMode.HALF_UP);
        totalImpostoEstadual = totalImpostoEstadual.setScale(2, RoundingMode.HALF_UP);
        totalImpostoMunicipal = totalImpostoMunicipal.setScale(2, RoundingMode.HALF_UP);

        // Each tax is also returned as a share of the discounted grand total. With the example
        // above, 5.40 over 90 is 6 percent.
        return new TotalImpostometro(
                totalImpostoFederal, BigDecimalUtil.percentOf(totalImpostoFederal, totalGeral),
                totalImpostoMunicipal, BigDecimalUtil.percentOf(totalImpostoMunicipal, totalGeral),
                totalImpostoEstadual, BigDecimalUtil.percentOf(totalImpostoEstadual, totalGeral), fonteIbpt, chave);
    }

    /**
     * Picks the national or imported federal rate from the first character of the CST or CSOSN. 0,
     * 3, 4 and 5 select the national rate; 1, 2, 6 and 7 select the imported one; any other
     * character yields zero. An empty code string makes charAt(0) throw
     * StringIndexOutOfBoundsException.
     */
    private BigDecimal retornaAliqTributacaoFederal(String codigo, Pojo ibpt) {
        //Retornar a taxa federal
        Character digitoInicial = NullUtil.stringNotNull(codigo).charAt(0);
        BigDecimal aliq = BigDecimalUtil.ZERO;
        switch (digitoInicial) {
            case '0':
            case '3':
            case '4':
            case '5':
                //Nacional
                aliq = NullUtil.bigDecimalNotNull(ibpt.getAliqNac());
                break;
            case '1':
            case '2':
            case '6':
            case '7':
                //Importado
                aliq = NullUtil.bigDecimalNotNull(ibpt.getAliqImp());
                break;
        }
        return aliq;
    }

    @Override
    public String ultimaVersaoImportada() {
        return getTabelaIbptDAO().ultimaVersaoImportada();
    }

    @Override
    public Boolean existeDadosTabelaIbptParaSincronizar(Date version) {
        return getTabelaIbptDAO().existeDadosTabelaIbptParaSincronizar(version);
    }

    @Override
    public Boolean existeDadosTabelaIbptParaSincronizar_v2(Date version, Long ultimoIdSincronizado, Estado estado) {
        return getTabelaIbptDAO().existeDadosTabelaIbptParaSincronizar_v2(version, ultimoIdSincronizado, estado);
    }

    @Override
    public String retornaMaxVersionTabelaIBPT() {
        return getTabelaIbptDAO().retornaMaxVersionTabelaIBPT();
    }

    @Override
    public Object[] retornaUltimaVersaoDaTabelaIBPTUtilizacaoECF(Filial filial) {
        return getTabelaIbptDAO().retornaUltimaVersaoDaTabelaIBPTUtilizacaoECF(this.retoraEstadoFilial(filial));
    }

    @Override
    public String retornaUltimaVersaoDaTabelaIBPTParaImportacao(Estado estado) {
        // A null version from the DAO becomes an empty string for callers.
        return NullUtil.stringNotNull(getTabelaIbptDAO().retornaUltimaVersaoDaTabelaIBPTParaImportacao(estado));
    }

    @Override
    public List<Pojo> listaRegistrosTabelaIbptSincronizacaoECF(Date version) {
        return getTabelaIbptDAO().listaRegistrosTabelaIbptSincronizacaoECF(version);
    }

    @Override
    public Paginator<Pojo> listaRegistrosTabelaIbptSincronizacaoECF_v2(Date version, Long ultimoIdSincronizado, Estado estado, int posicaoInicial, int tamanhoPagina) {
        return getTabelaIbptDAO().listaRegistrosTabelaIbptSincronizacaoECF_v2(version, ultimoIdSincronizado, estado, posicaoInicial, tamanhoPagina);
    }

    @Override
    public Long totalRegistrosParaSincronizar(Date version, Long ultimoIdSincronizado, Estado estado) {
        // Null counts and flags from the DAO are normalized by NullUtil so callers can unbox
        // without checks.
        return NullUtil.longNotNull(getTabelaIbptDAO().totalRegistrosParaSincronizar(version, ultimoIdSincronizado, estado));
    }

    @Override
    public Boolean contemTabelaIBPTComNovaEstrutura(Estado estado) {
        return NullUtil.booleanNotNull(getTabelaIbptDAO().contemTabelaIBPTComNovaEstrutura(estado));
    }

    @Override
    public Boolean possuiAlteracao(Pojo pojo){
        return NullUtil.booleanNotNull(this.getTabelaIbptDAO().possuiAlteracao(pojo));
    }

    /**
     * Unchecked raw cast. It holds only while the injected DAO implements TabelaIbptDAO.
     */
    private TabelaIbptDAO<Pojo> getTabelaIbptDAO() {
        return (TabelaIbptDAO) this.getDao();
    }

    @Override
    public void validaCampoFonte(Pojo pojo) {
        // Checks only that a source is present. Unlike the save path, it does not reject IBPT as
        // the source.
        new ValidationDSL()
                .naoVazio("fonte", pojo.getFonte())
                .valida();
    }

    @Override
    public boolean contemFilialSemEstado() {
        // Stays false when there are no branches at all.
        boolean estadoNaoValido = false;
        for (Filial fil : NullUtil.collectionNotNull(this.getFilialBO().buscaTodos())) {
            Estado estado = this.retoraEstadoFilial(fil);
            // Proxies are unwrapped before the null test so an uninitialized proxy is judged by
            // its real state.
            estado = estado == null ? null : PersistentUtil.isProxy(estado) ? PersistentUtil.deproxy(estado, Estado.class) : estado;
            estadoNaoValido = PersistentUtil.isNull(estado);
            // Stops at the first branch lacking a state, since one is enough for a true result.
            if (estadoNaoValido) {
                break;
            }
        }
        return estadoNaoValido;
    }

    /**
     * Retornar o estado da cidade do endereço da filial informada.
     */
    @Override
    public Estado retoraEstadoFilial(Filial filial) {
        // Returns null as soon as the branch, its address or its city is missing. Address and city
        // proxies are unwrapped before use.
        Estado estado = null;
        if (!PersistentUtil.isNull(filial) && !PersistentUtil.isNull(filial.getEndereco())) {
            Endereco end = PersistentUtil.isProxy(filial.getEndereco()) ? PersistentUtil.deproxy(filial.getEndereco(), Endereco.class) : filial.getEndereco();
            if (!PersistentUtil.isNull(end.getCidade())) {
                Cidade cid = PersistentUtil.isProxy(end.getCidade()) ? PersistentUtil.deproxy(end.getCidade(), Cidade.class) : end.getCidade();
                if (!PersistentUtil.isNull(cid)) {
                    estado = cid.getEstado();
                }
            }
        }
        return estado;
    }

    @Override
    public Paginator<Pojo> listaDadosTabelaIBPT(Filial filial) {
        // Unlike busca, the state comes from the branch passed in rather than the logged-in one.
        Estado estado = this.retoraEstadoFilial(filial);
        return this.getTabelaIbptDAO().listaDadosTabelaIBPT(estado);
    }

    public Paginator<Pojo> busca(SearchFilter filtro) {
        // The search is always narrowed to the current branch's state, whatever the filter holds.
        Estado estado = this.retoraEstadoFilial(this.getAcessoService().getFilial());
        return getTabelaIbptDAO().busca(filtro, estado);
    }

    @Override
    public List<ItemValidadePendenteTabelaIBPT> retornaItensComVigenciaVencida(Collection<PedidoItem> itens) {
        List<ItemValidadePendenteTabelaIBPT> dados = new ArrayList<>();
        // A row is expired when its end date falls strictly before this access date. A null end
        // date never counts as expired.
        Date dataAcesso = this.getAcessoService().getDataAcesso();

        for (PedidoItem ped : itens) {
            Item item = PersistentUtil.deproxy(ped.getItem(), Item.class);
            ClassificacaoFiscal clasfisc = item.getClassificacaoFiscal();
            // Each item's classification goes through pelaClassificacaoFiscal, so an item without
            // a classification, or with both codes blank, makes the validation there fail.
            TabelaIBPT tabela = pelaClassificacaoFiscal(clasfisc);
            if (tabela != null && tabela.getVigenciaFim() != null) {
                if (tabela.getVigenciaFim().before(dataAcesso)) {
                    // Descriptions longer than 18 characters are cut to 18 and suffixed with "..".
                    // A 25-character description therefore becomes 20 characters. Null
                    // descriptions become empty strings.
                    dados.add(new ItemValidadePendenteTabelaIBPT(item.getCodigo(),
                            StringUtil.tamanho(NullUtil.stringNotNull(item.getDescricao())) > 18 ? StringUtil.limitaTamanho(NullUtil.stringNotNull(item.getDescricao()), 18) + ".." : NullUtil.stringNotNull(item.getDescricao()),
                            tabela.getCodigo().toString()));
                }
            }
        }
        return dados;
    }

    @Override
    public Date retornaDataVigenciaVencidaTabelaIBPT(Item item) {
        // Same expiry rule as above for a single item. It returns the row's end date when expired,
        // and null otherwise or when no row is found.
        Date dataAcesso = this.getAcessoService().getDataAcesso();
        item = PersistentUtil.deproxy(item, Item.class);
        ClassificacaoFiscal clasfisc = item.getClassificacaoFiscal();
        TabelaIBPT tabela = pelaClassificacaoFiscal(clasfisc);
        if (tabela != null && tabela.getVigenciaFim() != null) {
            if (tabela.getVigenciaFim().before(dataAcesso)) {
                return tabela.getVigenciaFim();
            }
        }
        return null;
    }

    /**
     * @return the classificacaoFiscalBO
     */
    public ClassificacaoFiscalBO<ClassificacaoFiscal> getClassificacaoFiscalBO() {
        // Each collaborator getter throws ConfigurationException instead of returning null, so a
        // missing injection surfaces at first use.
        if (classificacaoFiscalBO == null) {
            throw new ConfigurationException("BO de classificação fiscal não informado.");
        }
        return classificacaoFiscalBO;
    }

    /**
     * @param classificacaoFiscalBO the classificacaoFiscalBO to set
     */
    public void setClassificacaoFiscalBO(ClassificacaoFiscalBO<ClassificacaoFiscal> classificacaoFiscalBO) {
        this.classificacaoFiscalBO = classificacaoFiscalBO;
    }

    /**
     * @return the acessoService
     */
    public AcessoService<Permissao> getAcessoService() {
        if (this.acessoService == null) {
            throw new ConfigurationException("O Acesso service não está configurado corretamente");
        }
        return acessoService;
    }

    /**
     * @param acessoService the acessoService to set
     */
    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    /**
     * @return the filialBO
     */
    public FilialBO<Filial> getFilialBO() {
        if (this.filialBO == null) {
            throw new ConfigurationException("BO de filiais não está configurado corretamente.");
        }
        return filialBO;
    }

    /**
     * @param filialBO the filialBO to set
     */
    public void setFilialBO(FilialBO<Filial> filialBO) {
        this.filialBO = filialBO;
    }

}
