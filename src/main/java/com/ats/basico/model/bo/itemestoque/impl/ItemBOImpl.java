/*
 * Validates, completes, saves and queries stock items (Item and subclasses such as Produto and
 * Servico), handing the item-specific queries to an ItemDAO. valida checks an item, gathers its
 * messages and fills in missing values such as the group, code and reference. preparaGravacao then
 * links the price entries and the default unit back to the item, resolves its companies and fills
 * numeric defaults before the generic save. Prices are TabelaPrecoItem entries, one per price
 * table. Manual edits, single-item edits and bulk reajustes all end in gravaMovimentoPrecoVenda,
 * which writes MovimentoPrecoVenda records for the entries whose price changed. Collaborators are
 * injected through setters, and every getter except getVersaoSistema throws ConfigurationException
 * when its collaborator is missing.
 */
package com.ats.basico.model.bo.itemestoque.impl;

import com.ats.basico.config.ParametroNFe;
import com.ats.basico.decorator.ItemDecorator;
import com.ats.basico.model.bo.EmpresaBO;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.GrupoBO;
import com.ats.basico.model.bo.PrioridadeEstoqueFilialBO;
import com.ats.basico.model.bo.TabelaPrecoBO;
import com.ats.basico.model.bo.UnidadeBO;
import com.ats.basico.model.bo.itemestoque.ComplementoProdutoBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.MovimentoPrecoVendaBO;
import com.ats.basico.model.bo.itemestoque.filtro.ItemFilter;
import com.ats.basico.model.dao.itemestoque.ItemDAO;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Empresa;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.ItemPromocaoTabelaPreco;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.ColecaoProduto;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.DadosAdicionais;
import com.ats.basico.model.pojo.itemestoque.DadosAdicionaisEletromoveis;
import com.ats.basico.model.pojo.itemestoque.DadosAdicionaisVeiculo;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.ImpostoServicoLocal;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.LocalizacaoProduto;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.MovimentoPrecoVenda;
import com.ats.basico.model.pojo.itemestoque.PrioridadeEstoqueFilial;
import com.ats.basico.model.pojo.itemestoque.PrioridadeFilial;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RankingProduto;
import com.ats.basico.model.pojo.itemestoque.RelacaoParteProduto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.AlteracaoPrecoItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.AlteracaoPrecoItemTabela;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RetornoLookupDescricao;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RetornoLookupReferencia;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoDadosAdicionais;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoMovPreco;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoRankingProduto;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoReferenciaItemEstoque;
import com.ats.basico.model.pojo.itemestoque.enumeration.ValorConsideradoRanking;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaPrecoEstoqueFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.ItemSearchFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.PesquisaPrecoEstoqueFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.VersaoSistema;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.campolivre.CampoLivreEntidadeService;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.DoubleUtil;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.MessageUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.framework.util.map.MapUtil;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;
import com.google.common.base.Function;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Generic over the item kind through Pojo. The protected hooks (validaPrecos, validaPrecoItem,
 * isSomenteTabela, getMapaPrecosPadrao, prioridadePesquisaReferencia, mapaPrecos) are the places a
 * subclass can change price matching and lookup order. The stock and plain cost queries return
 * zero here.
 */
@SuppressWarnings({"unchecked", "rawtypes", "rawtypes"})
public class ItemBOImpl<Pojo extends Item> extends GenericBO<Pojo, Long> implements ItemBO<Pojo> {


    private static final long serialVersionUID = 8304222192653029634L;

    // Used only for the debug traces written on entry to getPrecosPadrao and setPrecosPadrao.
    private static final Logger logger = Logger.getLogger(ItemBOImpl.class);

    // Each collaborator below is read through a getter that throws ConfigurationException while
    // the field is unset. A missing wiring therefore shows up at the first call that needs it, not
    // at construction.
    private EmpresaBO<Empresa> empresaBO;
    private UnidadeBO<Unidade> unidadeBO;
    private TabelaPrecoBO<TabelaPreco> tabelaPrecoBO;
    private CampoLivreEntidadeService campoLivreEntidadeService;
    private GeradorNumerico geradorCodigo;
    private GrupoBO<Grupo> grupoBO;
    private AcessoService<Permissao> acessoServ;
    private MovimentoPrecoVendaBO<MovimentoPrecoVenda> movimentoPrecoVendaBO;
    private ParametroNFe parametroNFe;
    private FilialBO<Filial> filialBO;
    // Optional collaborator: its getter has no check. When it or its acronym is absent, valida
    // skips the fiscal-classification rule altogether.
    private VersaoSistema versaoSistema;
    private ComplementoProdutoBO<ComplementoProduto> complementoBO;
    private PrioridadeEstoqueFilialBO<PrioridadeEstoqueFilial> prioridadeEstoqueFilialBO;
    private UsuarioBO<Usuario> usuarioBO;

    // Collects the messages of every rule into one list, so the user sees all problems together.
    // It also changes the item: the group may be reloaded or taken from the subgroup, the unit
    // factor is set to 1, and a code and a reference may be generated. It returns true whenever it
    // reaches the end.
    @Override
    public boolean valida(Pojo pojo) {
        ListaMensagens erros = new ListaMensagens();
        if (NullUtil.isEmpty(pojo.getDescricao())) {
            erros.adicionarErro("O preenchimento do campo \"Descrição\" é obrigatório.");
        }

        // A missing group adds a message, but validation goes on so that the later rules can still
        // report their own problems.
        if (pojo.getGrupo() == null) {
            erros.adicionarErro("O preenchimento do campo \"Grupo\" é obrigatório.");
        } else {
            if (!NullUtil.booleanNotNull(pojo.getGrupo().getAtivo())) {
                erros.adicionarErro("O grupo não pode estar inativo.");
            }
        }
        // Without a subgroup, the group is reloaded through GrupoBO.busca. With a subgroup, the
        // subgroup's own group must equal the chosen one, or it becomes the group when none was
        // chosen. Example: subgroup X of group A on an item with group B gives a message; the same
        // subgroup on an item with no group sets the group to A.
        if (pojo.getSubGrupo() == null) {
            pojo.setGrupo(getGrupoBO().busca(pojo.getGrupo()));
        } else {
            if (pojo.getGrupo() != null) {
                if (!pojo.getSubGrupo().getGrupo().equals(pojo.getGrupo())) {
                    erros.adicionarErro("O subgrupo não pertence ao grupo escolhido.");
                }
            } else {
                pojo.setGrupo(pojo.getSubGrupo().getGrupo());
            }
        }

        // The fiscal classification is only considered when a system version with a non-empty
        // acronym is set and that acronym, upper-cased, differs from the literal compared here. A
        // Servico that has an official code is exempt.
        if (getVersaoSistema() != null && !NullUtil.isEmpty(getVersaoSistema().getSigla())) {
            if (!getVersaoSistema().getSigla().toString().toUpperCase().equals("PTF")) {
                if (pojo.getClassificacaoFiscal() == null) {
                    // The classification is required only when at least one active branch has NF-e
                    // enabled according to ParametroNFe. Every branch is visited and inactive ones
                    // never count. Example: branch A active with NF-e off and branch B inactive
                    // with NF-e on means no message.
                    if (!(pojo instanceof Servico) || NullUtil.isEmpty(pojo.getCodigoOficial())) {
                        boolean utilizaNfe = false;
                        List<Filial> listaTodos = (List<Filial>) getFilialBO().buscaTodos();
                        for (Filial filial : NullUtil.collectionNotNull(listaTodos)) {
                            if (filial.getAtivo()) {
                                if (getParametroNFe().getUtilizaNFe(filial)) {
                                    utilizaNfe = true;
                                }
                            }
                        }
                        if (utilizaNfe) {
                            erros.adicionarErro("O preenchimento do campo \"Classificação fiscal\" é obrigatório.");
                        }
                    }
                }
            }
        }

        // The default unit must exist and have a conversion factor that is null or exactly 1. When
        // it passes, the item's unit link is forced to factor 1.0, so the default unit converts to
        // itself. Example: a unit with factor 12 is rejected as the default.
        if ((pojo.getUnidade() != null) && (pojo.getUnidade().getUnidade() != null)) {

            if ((pojo.getUnidade().getUnidade().getFatorConversao() != null)
                    && (pojo.getUnidade().getUnidade().getFatorConversao() != 1)) {
                erros.adicionarErro("A unidade padrão selecionada não tem o fator de conversão igual a (1.0), selecione um nova unidade padrão e tente novamente.");
            } else {
                pojo.getUnidade().setFatorConversao(1D);

            }
            // Checked independently of the factor, so an inactive unit with a wrong factor
            // produces both messages.
            if (!NullUtil.booleanNotNull(pojo.getUnidade().getUnidade().getAtivo())) {
                erros.adicionarErro("A unidade padrão está inativa.");
            }
        } else {
            erros.adicionarErro("O preenchimento do campo \"Unidade padrão\" é obrigatório.");
        }

       // A null commission is read as zero and accepted; only values below zero are refused.
       if (NullUtil.doubleNotNull(pojo.getComissaoPercentual()) < 0) {
            erros.adicionarErro("Não é possivel salvar Comissão Percentual negativa.");
        }
        // The two price checks report through ValidationException rather than adding to erros, and
        // the catch merges their messages into the same list. If validaPrecos throws,
        // validaPrecoPadrao does not run on this call.
        try {
            // com código oficial informado e sem empresas, a lista de empresas fica nula
            if (!NullUtil.isEmpty(pojo.getCodigoOficial()) && NullUtil.isEmpty(pojo.getEmpresas())) {
                pojo.setEmpresas(null);
            }
            validaPrecos(pojo);
            validaPrecoPadrao(pojo);
        } catch (ValidationException ve) {
            erros.adicionarLista(ve.getMensagens());
        }

        // Additional-data problems go straight into erros, labelled by type.
        validaDadosAdicionais(pojo, erros);
        // Everything collected so far is handed to trataMensagens before the generic validation,
        // the free-field validation and the code generation below.
        ValidationUtil.trataMensagens(erros);

        super.valida(pojo);

        getCampoLivreEntidadeService().valida(pojo);

        // Only a new item with a blank code gets one. The value is taken from the code generator
        // and passed through NumberUtil.strZero with a width of 8. An existing item keeps its code
        // as it is.
        if ((pojo.getId() == null) && NullUtil.isEmpty(pojo.getCodigo())) {
            pojo.setCodigo(NumberUtil.strZero(getGeradorCodigo().proximo(), 8));
        }

        // Gerar referencia item
        if ((NullUtil.booleanNotNull(pojo.getGerarReferenciaItem())) && (NullUtil.isEmpty(pojo.getReferencia())
                && (!NullUtil.isEmpty(pojo.getCodigo())))) {
            // Example: code "00001234" with gerarReferenciaItem set and no reference gives the
            // reference "700000001234". An existing reference is never replaced.
            pojo.setReferencia("7000" + pojo.getCodigo());
        }
        // fim gerar referenciaItem
        return true;
    }

    // Checks the additional data in two steps. First, no data class may appear twice. Then the
    // VEICULO and ELETROMOVEIS entries get their own rules, while other types pass without checks.
    // Problems go into the caller's list instead of being thrown.
    private void validaDadosAdicionais(final Pojo pojo, final ListaMensagens erros) {

        if (pojo.getDadosAdicionais() == null) {
            return;
        }

        // Repeats are detected by runtime class, so two DadosAdicionaisVeiculo entries count as a
        // repeat even if their contents differ.
        List<Class<?>> classes = new ArrayList<>();
        for (DadosAdicionais dados : NullUtil.listNotNull(pojo.getDadosAdicionais().getDados())) {
            classes.add(dados.getClass());
        }
        Set<Class<?>> repetidos = CollectionUtil.repetidos(classes);
        if (repetidos.size() > 0) {
            Collection<TipoDadosAdicionais> tipos = new ArrayList<>();
            for (Class<?> classe : repetidos) {
                tipos.add(TipoDadosAdicionais.getTipo(classe));
            }
            // Example: two vehicle entries plus two ELETROMOVEIS entries give one message naming
            // both types, joined with ", " and " e ". The early return means no per-type rule runs
            // until the repeats are removed.
            erros.adicionarErro("Existe mais de um registro para o(s) tipo(s): " + StringUtil.join(tipos.toArray(), ", ", " e "));
            return;
        }

        for (DadosAdicionais dados : NullUtil.listNotNull(pojo.getDadosAdicionais().getDados())) {
            TipoDadosAdicionais tipo = TipoDadosAdicionais.getTipo(dados.getClass());
            // Each entry is pointed back at its owning container before its rules run.
            dados.setListaDadosAdicionais(pojo.getDadosAdicionais());
            try {
                // Types without a case here get no validation.
                switch (tipo) {
                    case VEICULO:
                        validaDadosVeiculo(pojo, (DadosAdicionaisVeiculo) dados);
                        break;

                    case ELETROMOVEIS:
                        validaDadosEletromoveis((DadosAdicionaisEletromoveis) dados);
                        break;
                }
            } catch (ValidationException e) {
                // Messages are grouped under the EnumUtil description of the type, so the user can
                // tell which block failed.
                erros.adicionarLista(EnumUtil.descreve(tipo), e.getMensagens());
            }
        }
    }

    // Vehicle data needs every listed field, plus serial control switched on. Only a Produto can
    // have usaSerie true, so vehicle data on any other item kind always fails that last rule.
    private void validaDadosVeiculo(final Pojo pojo, final DadosAdicionaisVeiculo dados) {
        boolean usaSerie = false;
        if (pojo instanceof Produto) {
            usaSerie = NullUtil.booleanNotNull(((Produto) pojo).getUsaSerial());
        }

        ValidationDSL validation = new ValidationDSL()
                .naoNulo("Potência do motor", dados.getPotenciaMotor())
                .naoNulo("Peso liquido", dados.getPesoLiquido())
                .naoNulo("Peso bruto", dados.getPesoBruto())
                .naoVazio("Série", dados.getSerie())
                .naoNulo("Cilindradas", dados.getCilindradas())
                .naoNulo("Distância entre eixos", dados.getDistanciaEixos())
                .naoNulo("Capacidade máxima de tração", dados.getTracaoMaxima())
                .naoNulo("Capacidade máxima de lotação", dados.getLotacao())
                .naoNulo("Ano de fabricação", dados.getAnoFabricacao())
                .naoNulo("Ano do modelo de fabricação", dados.getAnoModeloFabricacao())
                .naoNulo("Cor oficial do fabricante", dados.getCorFabricante())
                .naoVazio("Código da marca modelo", dados.getCodigoMarcaModelo())
                .naoNulo("Tipo de combustível", dados.getCombustivel())
                .naoNulo("Condição do VIN", dados.getCondicaoVIN())
                .naoNulo("Tipo de veículo", dados.getTipo())
                .naoNulo("Espécie do veículo", dados.getEspecie())
                .naoNulo("Condição do veículo", dados.getCondicao())
                .naoNulo("Cor de pré-cadastro no DENATRAN", dados.getCorDENATRAN())
                .naoNulo("Restrição", dados.getRestricao())
                .naoNulo("Veículo novo", dados.getNovo())
                .verdadeiro("Este item é do tipo veículo, portanto deve possuir obrigatoriamente o parâmetro controlar série marcado.", usaSerie)
                .valida();

        // Bounds for the fabrication year: the year of DateUtil.MINIMO_PADRAO at the bottom and
        // the current year at the top.
        Integer anoMin = DateUtil.toCalendar(DateUtil.MINIMO_PADRAO).get(Calendar.YEAR);
        Integer anoMax = DateUtil.toCalendar(DateUtil.getDataAtual()).get(Calendar.YEAR);
        // The year rules unbox anoFabricacao and anoModeloFabricacao, so they run as a second pass
        // after the presence checks' valida. Example: fabrication year Y accepts model year Y or
        // Y+1 only; Y-1 and Y+2 are rejected.
        validation
                .falso("O ano de fabricação não pode ser inferior ao ano de " + anoMin + ".", dados.getAnoFabricacao().compareTo(anoMin) < 0)
                .falso("O ano de fabricação não pode ser superior ao ano de " + anoMax + ".", dados.getAnoFabricacao().compareTo(anoMax) > 0)
                .falso("O ano do modelo de fabricação não pode ser inferior ao ano de " + dados.getAnoFabricacao() + ".", dados.getAnoModeloFabricacao().compareTo(dados.getAnoFabricacao()) < 0)
                .falso("O ano do modelo de fabricação não pode ser superior ao ano de " + (dados.getAnoFabricacao() + 1) + ".", dados.getAnoModeloFabricacao().compareTo(dados.getAnoFabricacao() + 1) > 0)
                .valida();
    }

    // Every RelacaoParteProduto needs a part and a quantity above zero. All messages go into one
    // shared list, msg, and valida is called after each relation's checks.
    private void validaDadosEletromoveis(final DadosAdicionaisEletromoveis dados) {
        ListaMensagens msg = new ListaMensagens();

        ValidationDSL validation = new ValidationDSL(msg);
        for (RelacaoParteProduto comp : NullUtil.listNotNull(dados.getRelacoesPartesProdutos())) {
            if (comp.getParteProduto() == null) {
                msg.adicionarErro(MessageUtil.mensagemCampoVazio("Parte do produto"));
            }
            validation.maiorQueZero("Quantidade", comp.getQuantidade());

            validation.valida();
        }
    }

    // Returns the first additional-data entry whose class is the type's class or a subclass of it.
    // A null argument, or an item without a container, gives null. The search runs on the instance
    // returned by busca, not on the argument itself.
    @Override
    public <T> T getDadosAdicionais(Pojo pojo, TipoDadosAdicionais tipo) {
        if ((pojo == null) || (pojo.getDadosAdicionais() == null) || (tipo == null)) {
            return null;
        }

        pojo = this.busca(pojo);
        for (DadosAdicionais dados : NullUtil.listNotNull(pojo.getDadosAdicionais().getDados())) {
            if (tipo.getClasse().isAssignableFrom(dados.getClass())) {
                return (T) dados;
            }
        }
        return null;
    }

    // Narrows the generic DAO to ItemDAO for the item-specific queries. The cast relies on the
    // injected DAO implementing ItemDAO.
    protected ItemDAO<Pojo> getItemDAO() {
        return (ItemDAO<Pojo>) getDao();
    }

    // Picks, among the entries built by getPrecosPadrao, the one whose table is flagged padrao. If
    // none is flagged it takes the first, which follows the order of
    // listaTabelasValidasFilialLogada. It returns null when no table is valid for the logged
    // branch.
    @Override
    public TabelaPrecoItem getPrecoPadrao(Pojo pojo) {
        Collection<TabelaPrecoItem> tabelas = getPrecosPadrao(pojo);
        if (NullUtil.isEmpty(tabelas)) {
            return null;
        }
        for (TabelaPrecoItem tabelaPrecoItem : tabelas) {
            if (NullUtil.booleanNotNull(tabelaPrecoItem.getTabelaPreco().getPadrao())) {
                return tabelaPrecoItem;
            }
        }
        return tabelas.iterator().next();
    }

    @Override
    public List<TabelaPreco> getTabelasPadrao() {
        return (List<TabelaPreco>) getTabelaPrecoBO().listaTabelasValidasFilialLogada();
    }

    // Builds one entry per table that is valid for the logged branch. An entry the item already
    // has is reused only when getMapaPrecosPadrao matched it, which needs an empty period;
    // otherwise a new, unsaved entry is made. None of these entries is added to item.getPrecos(),
    // which is left to setPrecosPadrao.
    @Override
    public List<TabelaPrecoItem> getPrecosPadrao(Pojo item) {
        logger.debug("Entrando em getPrecosPadrao(" + item + ")");

        if (item == null) {
            return Collections.emptyList();
        }

        List<TabelaPrecoItem> lista = new ArrayList<>();
        List<TabelaPreco> precosPadrao = getTabelasPadrao();

        if (precosPadrao == null) {
            precosPadrao = new ArrayList<>();
        }

        Map<TabelaPreco, TabelaPrecoItem> precosPadraoItem = getMapaPrecosPadrao(item.getPrecos());
        // tempId ends below every negative id already on the item, so new entries never share an
        // id with existing ones. Example: ids 5, -1 and -3 move tempId from -1 to -2 and then to
        // -4, so new entries get -4, -5 and so on.
        long tempId = -1;

        if (item.getPrecos() != null) {
            for (TabelaPrecoItem preco : item.getPrecos()) {
                if ((preco.getId() != null) && (preco.getId() <= tempId)) {
                    tempId = preco.getId() - 1;
                }
            }
        }

        for (TabelaPreco precoPadrao : precosPadrao) {
            TabelaPrecoItem preco = precosPadraoItem.get(precoPadrao);

            if (preco == null) {
                preco = new TabelaPrecoItem();
                preco.setTabelaPreco(precoPadrao);
            }
            // Only entries without an id take a temporary one; reused entries keep their ids.
            if (preco.getId() == null) {
                preco.setId(tempId);
                tempId--;
            }

            // Null prices are also filled on reused entries, so this call changes the item's
            // existing entries in place. Promotional tables take the item's promotional price;
            // other tables take 0.
            if (preco.getPreco() == null) {
                if (NullUtil.booleanNotNull(precoPadrao.getPromocao())) {
                    preco.setPreco(getPrecoPromocional(precoPadrao, item));
                } else {
                    preco.setPreco(0D);
                }
            }
            if (preco.getMarkup() == null) {
                preco.setMarkup(0D);
            }

            lista.add(preco);
        }

        return lista;
    }

    // Reloads the table and prepares it for display before reading its promotion lines. Returns
    // the price of the first line whose item id matches, passed through BigDecimalUtil.currency.
    // Returns 0 when the table is not promotional or has no line for the item.
    private Double getPrecoPromocional(TabelaPreco tabelaPreco, Pojo item) {
        Double precoPromocional = 0D;

        tabelaPreco = getTabelaPrecoBO().recarrega(tabelaPreco);
        getTabelaPrecoBO().inicializaParaExibicao(tabelaPreco);
        if (tabelaPreco != null) {
            if (NullUtil.booleanNotNull(tabelaPreco.getPromocao())) {
                for (ItemPromocaoTabelaPreco it : NullUtil.setNotNull(tabelaPreco.getItensPromocao())) {

                    if (Objects.equals(it.getItem().getId(), item.getId())) {
                        precoPromocional = BigDecimalUtil.currency(it.getPrecoPromocional()).doubleValue();
                        break;
                    }
                }
            }
        }

        return precoPromocional;
    }

    // Merges the given entries into the item's list, creating the list when the item has none. An
    // entry equal to one already present, by indexOf, is not added, and the present one stays as
    // it is.
    @Override
    public void setPrecosPadrao(Pojo item, List<TabelaPrecoItem> lista) {
        logger.debug("Entrando em setPrecosPadrao(" + item + "," + lista + ")");
        if (item.getPrecos() == null) {
            item.setPrecos(new ArrayList<TabelaPrecoItem>());
        }

        for (TabelaPrecoItem preco : lista) {
            if (item.getPrecos().indexOf(preco) == -1) {
                item.getPrecos().add(preco);
            }
        }
    }

    // Maps each table that is valid for the logged branch to the item's entry for it, keeping only
    // entries without a period. When several such entries share a table, the last one in iteration
    // order wins. Tables outside the valid list never appear, even when the item has entries for
    // them.
    protected Map<TabelaPreco, TabelaPrecoItem> getMapaPrecosPadrao(Collection<TabelaPrecoItem> precos) {
        Map<TabelaPreco, TabelaPrecoItem> mapaPrecosPadrao = new HashMap<>();
        List<TabelaPreco> precosPadrao = (List<TabelaPreco>) getTabelaPrecoBO().listaTabelasValidasFilialLogada();

        if (precosPadrao == null) {
            precosPadrao = new ArrayList<>();
        }

        if (precos != null) {
            for (TabelaPrecoItem preco : precos) {

                if ((precosPadrao.indexOf(preco.getTabelaPreco()) != -1) && isSomenteTabela(preco)) {
                    mapaPrecosPadrao.put(preco.getTabelaPreco(), preco);
                }

            }
        }
        return mapaPrecosPadrao;
    }

    // An empty period marks a plain table price rather than one limited to dates. Subclasses can
    // override this test.
    protected boolean isSomenteTabela(TabelaPrecoItem preco) {
        return PeriodoUtil.isEmpty(preco.getPeriodo());
    }

    // Prepares the item for the generic save. It loads the collections, dates new items, and
    // points the price entries and the default unit back at the item. It also swaps the companies
    // for loaded instances and fills numeric defaults. flush is called between these steps and
    // around super.preparaGravacao.
    @Override
    protected void preparaGravacao(Pojo pojo) {
        // The three collections are initialized before desanexa is called on the item.
        PersistentUtil.inicializa(pojo.getEmpresas());
        PersistentUtil.inicializa(pojo.getCamposLivres());
        PersistentUtil.inicializa(pojo.getPrecos());

        if (pojo.getId() == null) {
            pojo.setDataCadastro(new Date());
        }

        // Each price entry must reference its item before it is saved.
        if (pojo.getPrecos() != null) {
            for (TabelaPrecoItem preco : pojo.getPrecos()) {
                preco.setItem(pojo);
            }
        }

        desanexa(pojo);
        flush();

        // Each chosen company is replaced by the instance EmpresaBO.busca returns. A null or empty
        // list links the item to every company. An item with an official code and no companies,
        // which valida sets to null, therefore also ends up linked to all of them.
        if (pojo.getEmpresas() != null && pojo.getEmpresas().size() != 0) {

            List<Empresa> empresas = new ArrayList<>(pojo.getEmpresas().size());
            for (Empresa empresa : pojo.getEmpresas()) {
                empresas.add(getEmpresaBO().busca(empresa));
            }
            pojo.setEmpresas(empresas);

        } else {
            // Atribui a todas as empresas
            pojo.setEmpresas(new ArrayList<Empresa>(getEmpresaBO().buscaTodos()));
        }
        flush();

        // The default unit link is always marked EntradaSaida.PADRAO.
        if (pojo.getUnidade() != null) {
            pojo.getUnidade().setItem(pojo);
            pojo.getUnidade().setEntradaSaida(EntradaSaida.PADRAO);
        }

        // Null guarantee and commission fields are stored as 0 rather than null.
        if (pojo.getGarantia() == null) {
            pojo.setGarantia(0);
        }
        if (pojo.getComissaoPercentual() == null) {
            pojo.setComissaoPercentual(0D);
        }
        if (pojo.getComissaoValor() == null) {
            pojo.setComissaoValor(0D);
        }

        flush();
        super.preparaGravacao(pojo);
        flush();
    }

    // Checks every entry into one message list and hands it to trataMensagens. An item without a
    // price list has nothing to check.
    protected void validaPrecos(Pojo pojo) {
        if (pojo.getPrecos() == null) {
            return;
        }

        ListaMensagens erros = new ListaMensagens();
        for (TabelaPrecoItem preco : pojo.getPrecos()) {
            validaPrecoItem(pojo, preco, erros);
        }
        ValidationUtil.trataMensagens(erros);
    }

    // Only the entry returned by precoPadrao is checked. Its price or markup must be non-zero, and
    // the sign rules follow that rule's valida call. Example: price 0 with markup 0 fails the
    // first rule; price 10 with markup -5 passes it and fails the markup rule.
    protected void validaPrecoPadrao(Pojo pojo) {
        TabelaPrecoItem precoPadrao = precoPadrao(pojo);
        if (precoPadrao != null) {
            new ValidationDSL()
                    .verdadeiro(MessageFormat.format("O preenchimento dos campos \"Markup/Preço\" da tabela de preços padrão \"{0}\" é obrigatório.",
                            precoPadrao.getTabelaPreco().getDescricaoAbreviada()),
                            NullUtil.doubleNotNull(precoPadrao.getPreco()) != 0 || (NullUtil.doubleNotNull(precoPadrao.getMarkup()) != 0))
                    .valida()

                    .verdadeiro("O markup da tabela de preços padrão não pode ser negativo.",
                            NullUtil.doubleNotNull(precoPadrao.getMarkup()) >= 0)
                    .verdadeiro("O valor do preço da tabela de preços padrão não pode ser negativo.",
                            NullUtil.doubleNotNull(precoPadrao.getPreco()) >= 0)
                    .valida();
        }
    }

    // Skips entries without a table and returns the first flagged one, so a second flagged entry
    // is never checked.
    private TabelaPrecoItem precoPadrao(Pojo pojo) {
        if ((pojo == null) || NullUtil.isEmpty(pojo.getPrecos())) {
            return null;
        }
        for (TabelaPrecoItem preco : pojo.getPrecos()) {
            if ((preco.getTabelaPreco() != null)
                    && NullUtil.booleanNotNull(preco.getTabelaPreco().getPadrao())) {
                return preco;
            }
        }
        return null;
    }

    // A table is required, and a period needs both dates or neither, with the start not after the
    // end. A null period becomes an empty Periodo and a null price becomes 0, so every checked
    // entry leaves with both set.
    protected void validaPrecoItem(Pojo pojo, TabelaPrecoItem preco, ListaMensagens erros) {

        if (preco.getTabelaPreco() == null) {
            erros.adicionarErro("Tabela de preço não pode ficar em branco.");
        }

        if (preco.getPeriodo() == null) {
            preco.setPeriodo(new Periodo());
        }

        // The else-if chain gives at most one period message per entry. The date comparison is
        // reached only when both dates are present.
        if ((preco.getPeriodo().getDataInicio() != null) || (preco.getPeriodo().getDataFinal() != null)) {
            if ((preco.getPeriodo().getDataInicio() == null) && (preco.getPeriodo().getDataFinal() != null)) {
                erros.adicionarErro("Preço " + preco.getTabelaPreco().getDescricao()
                        + ": Se informar a data final, deverá informar, também, a inicial.");
            } else if ((preco.getPeriodo().getDataInicio() != null) && (preco.getPeriodo().getDataFinal() == null)) {
                erros.adicionarErro("Preço " + preco.getTabelaPreco().getDescricao()
                        + ": Se informar a data inicial, deverá informar, também, a final.");
            } else if (preco.getPeriodo().getDataInicio().compareTo(preco.getPeriodo().getDataFinal()) > 0) {
                erros.adicionarErro("Preço " + preco.getTabelaPreco().getDescricao()
                        + ": data inicial não pode ser posterior à final.");
            }

        }

        if (preco.getPreco() == null) {
            preco.setPreco(0D);
        }

    }

    // Only null and the empty string are rejected; any other value goes straight to the DAO.
    @Override
    public Pojo buscaPeloCodigo(String codigo) {
        if ((codigo == null) || codigo.equals("")) {
            throw new ValidationException("O código informado está nulo");
        }

        return getItemDAO().buscaPeloCodigo(codigo);
    }

    // Trims the value and tries each field from prioridadePesquisaReferencia in turn, returning
    // the first item of the first field that matches. Example: "ABC" as X's reference and Y's code
    // returns X, because the reference is tried before the code.
    @Override
    public Pojo buscaCodigoReferencia(String codigo) {
        if (NullUtil.isEmpty(codigo)) {
            return null;
        }
        codigo = codigo.trim();

        for (TipoReferenciaItemEstoque referencia : prioridadePesquisaReferencia()) {
            Collection<Pojo> lista = super.buscaPorCampo(referencia.getCampo(), codigo);
            if (!NullUtil.isEmpty(lista)) {
                return lista.iterator().next();
            }
        }
        return null;
    }

    // Returns the field that matches the type, or null for a null item or a null type.
    @Override
    public String obtemCodigoReferencia(TipoReferenciaItemEstoque tipo, Pojo item) {
        if (item == null) {
            return null;
        }

        if (tipo != null) {
            switch (tipo) {

                case CODIGO:
                    return item.getCodigo();
                case REFERENCIA:
                    return item.getReferencia();
                case REFERENCIA_FABRICANTE:
                    return item.getReferenciaFabricante();
            }
        }

        return null;
    }

    @Override
    public Collection<Pojo> buscaPelosCodigos(Collection<String> codigos) {
        return getItemDAO().listaPelosCodigos(codigos);
    }

    // Shortcut with no unit and no seller.
    @Override
    public TabelaPrecoItem getTabelaPreco(Pojo pojo, TabelaPreco tabelaPreco) {
        return getTabelaPreco(pojo, tabelaPreco, (UnidadeItem) null, (Vendedor) null);
    }

    // When the item has no entry for the table, a temporary entry is made for promotional tables
    // and for the table whose id is 99. Any other table gives null.
    @Override
    public TabelaPrecoItem getTabelaPreco(Pojo item, TabelaPreco tabelaPreco, RelacionamentoGrade grade, Unidade unidade) {

        TabelaPrecoItem retorno = getTabelaPreco(item, tabelaPreco, (UnidadeItem) null, (Vendedor) null);
        if ((retorno == null) && (tabelaPreco != null)) {
            if (NullUtil.booleanNotNull(tabelaPreco.getPromocao())) {
                retorno = criaTabelaTemporaria(item, tabelaPreco);
            } else {
                if (tabelaPreco.getId() == 99) {
                    retorno = criaTabelaTemporaria(item, tabelaPreco);
                }
            }
        }

        return retorno;

    }

    private Pojo deproxyItem(Pojo pojo) {
        return (Pojo) deproxy(pojo, Item.class);
    }

    // The entry has id -1, a zero price and markup, and points at the item and the table. It is
    // not added to the item's price list and nothing is saved here.
    private TabelaPrecoItem criaTabelaTemporaria(Pojo item, TabelaPreco tabelaPreco) {
        TabelaPrecoItem retorno;
        TabelaPrecoItem tabItem = new TabelaPrecoItem();
        tabItem.setId(-1L);
        tabItem.setItem(item);
        tabItem.setMarkup(0D);
        tabItem.setPreco(0D);
        tabItem.setTabelaPreco(tabelaPreco);
        retorno = tabItem;
        return retorno;
    }

    // Deproxies the item and initializes its precos, so a lazy proxy still yields its entries.
    // Returns the first entry whose table equals the requested one, with no regard to its period,
    // or null. A null table or item gives null.
    @Override
    public TabelaPrecoItem getTabelaPreco(Pojo pojo, TabelaPreco tabelaPreco, UnidadeItem unidadeItem, Vendedor vendedor) {
        if ((tabelaPreco == null) || (pojo == null)) {
            return null;
        }

        TabelaPrecoItem retorno = null;
        pojo = deproxyItem(pojo);
        inicializaPropriedade(pojo, "precos");
        for (TabelaPrecoItem tabela : pojo.getPrecos()) {
            if ((tabela.getTabelaPreco() != null) && tabelaPreco.equals(tabela.getTabelaPreco())) {
                retorno = tabela;
                break;
            }
        }
        return retorno;
    }

    // Resolves the Unidade to the item's UnidadeItem first; a null result is passed on as is.
    @Override
    public TabelaPrecoItem getTabelaPreco(Pojo item, TabelaPreco tabelaPreco, Unidade unidade, Vendedor vendedor, EntradaSaida entradaSaida) {
        return getTabelaPreco(item, tabelaPreco, buscaUnidade(item, unidade, entradaSaida), vendedor);
    }

    // Only the item's single default unit can match. The result is that UnidadeItem when its
    // Unidade equals the requested one, otherwise null.
    @Override
    public UnidadeItem buscaUnidade(Pojo item, Unidade unidade, EntradaSaida entradaSaida) {
        if (unidade == null) {
            return null;
        }
        inicializaPropriedade(item, "unidade");
        if ((item == null) || (item.getUnidade() == null) || !unidade.equals(item.getUnidade().getUnidade())) {
            return null;
        }

        return item.getUnidade();
    }

    // The unit key is turned into a Unidade by UnidadeBO.lookupPorChave before matching.
    @Override
    public UnidadeItem buscaUnidade(Pojo item, String unidade, EntradaSaida entradaSaida) {
        return buscaUnidade(item, getUnidadeBO().lookupPorChave(unidade), entradaSaida);
    }

    // Falls back to the default table in two cases: when no table is given, and when the given
    // table has no entry for the item. Example: table B with no entry for this item yields the
    // price from table A, the first valid one. It returns null when neither table has an entry.
    @Override
    public Double getPreco(Pojo item, TabelaPreco tabelaPreco, Unidade unidade, Vendedor vendedor, Pessoa cliente,
                           EntradaSaida entradaSaida) {
        if (tabelaPreco == null) {
            tabelaPreco = getTabelaPadrao();
        }
        TabelaPrecoItem tabela = getTabelaPreco(item, tabelaPreco, unidade, vendedor, entradaSaida);
        if (tabela == null && tabelaPreco != null && !tabelaPreco.equals(getTabelaPadrao())) {
            tabela = getTabelaPreco(item, getTabelaPadrao(), unidade, vendedor, entradaSaida);
        }
        if (tabela != null) {
            return tabela.getPreco();
        }

        return null;
    }

    // The default here is the first table listed for the logged branch. It is not necessarily the
    // entry flagged padrao that getPrecoPadrao prefers.
    @Override
    public TabelaPreco getTabelaPadrao() {
        Collection<TabelaPreco> tabelas = getTabelaPrecoBO().listaTabelasValidasFilialLogada();
        if (NullUtil.isEmpty(tabelas)) {
            return null;
        }
        return tabelas.iterator().next();
    }

    @Override
    public Double getCusto(Pojo item) {
        return 0D;
    }

    // The cost of a product is the precoCusto of the first complement for the logged branch and
    // the given grid relation. Other item kinds, no matching complement, or a null cost all give
    // 0.
    @Override
    public Double getCusto(Pojo pojo, RelacionamentoGrade grade) {
        if (pojo instanceof Produto) {
            // the product may come from a record kept between requests, with its complementos not loaded
            inicializaPropriedade(pojo, "complementos");
            final Filial filial = getAcessoServ().getFilial();
            final RelacionamentoGrade relacionamento = grade;
            List<ComplementoProduto> complementos = CollectionUtil.filtra(NullUtil.listNotNull(((Produto) pojo).getComplementos()), new CollectionUtil.Filtro<ComplementoProduto>() {
                @Override
                public boolean aceita(ComplementoProduto o) {
                    // Both comparisons use equals on the complement's own fields.
                    if (o.getFilial().equals(filial) && o.getRelacionamentoGrade().equals(relacionamento)) {
                        return true;
                    }
                    return false;
                }
            });
            complementos = NullUtil.listNotNull(complementos);
            return (!NullUtil.isEmpty(complementos)) ? NullUtil.doubleNotNull(CollectionUtil.primeiro(complementos).getPrecoCusto()) : 0D;
        }
        return 0D;
    }

    // Applies a single item's price edit. Each requested change must match one of the item's
    // entries, and only entries whose price really changes are recorded as REAJUSTE_INDIVIDUAL
    // movements.
    @Override
    public void atualizaPrecos(AlteracaoPrecoItem alteracao) {
        Pojo item = busca((Pojo) alteracao.getItem());
        if (item == null) {
            throw new ValidationException("Item não cadastrado. Varefique o item informado e tente novamente.");
        }
        // Keys and values are the same entries, so get returns the item's own instance equal to
        // the requested entry.
        Map<TabelaPrecoItem, TabelaPrecoItem> mapa = new HashMap<>();
        for (TabelaPrecoItem tabela : item.getPrecos()) {
            mapa.put(tabela, tabela);
        }

        List<TabelaPrecoItem> tabelasItemAlteradas = new ArrayList<>();
        ListaMensagens msg = new ListaMensagens();
        for (AlteracaoPrecoItemTabela preco : alteracao.getPrecos()) {
            TabelaPrecoItem tabela = mapa.get(preco.getTabelaPrecoItem());
            // A missing table adds a message and the loop continues, so every missing table is
            // reported together.
            if (tabela == null) {
                msg.adicionarErro("Tabela " + preco.getTabelaPrecoItem().getTabelaPreco().getDescricao()
                        + " não encontrada. Verifique as informações e tente novamente.");
            }
            if (!NullUtil.booleanNotNull(alteracao.getUsaPercentual())) {
                if ((tabela != null) && !(tabela.getPreco().equals(preco.getPrecoNovo()))) {
                    tabela.setPreco(preco.getPrecoNovo());
                    tabelasItemAlteradas.add(tabela);
                }
            } else {
                // Percentage mode applies one percentage to every entry's current price and rounds
                // to 2 decimals. Example: a current price of 50 with 10% gives 55.0, and with -20%
                // gives 40.0.
                double novo = ((NullUtil.doubleNotNull(preco.getPrecoAtual())
                        * (100.0 + NullUtil.doubleNotNull(alteracao.getValorPercentual())) / 100.0));
                novo = DoubleUtil.round(novo, 2);
                if ((tabela != null) && !tabela.getPreco().equals(novo)) {
                    tabela.setPreco(novo);
                    tabelasItemAlteradas.add(tabela);
                }

            }
        }
        // The messages are handed over before altera, so the save and the movements come after the
        // checks.
        ValidationUtil.trataMensagens(msg);
        altera(item);
        // The movements are written after the item is saved.
        gravaMovimentoPrecoVenda(tabelasItemAlteradas, TipoMovPreco.REAJUSTE_INDIVIDUAL);
    }

    // Builds the edit form for one item, which must be given and must exist. The form starts in
    // direct-price mode with 0%. It holds only entries whose table serves the logged branch and is
    // active, and each starts with precoNovo equal to getPrecoAtual.
    @Override
    public AlteracaoPrecoItem geraRegistroAlteracao(Pojo item) {
        ListaMensagens msg = new ListaMensagens();
        ValidationUtil.validaCampoNaoNulo(msg, "Produto", item);
        if (item != null) {
            item = this.busca(item);
            if (item == null) {
                msg.adicionarErro("O item informado não foi encontrado. Verifique se o item é válido e tente novamente.");
            }
        }
        ValidationUtil.trataMensagens(msg);
        AlteracaoPrecoItem retorno = new AlteracaoPrecoItem();
        retorno.setItem(item);
        retorno.setUsaPercentual(false);
        retorno.setValorPercentual(0D);
        retorno.setPrecos(new ArrayList<AlteracaoPrecoItemTabela>());
        if (item != null) {
            // The sort is done in place on the item's own price list, so item.getPrecos() is
            // reordered too.
            Collections.sort(item.getPrecos());
            for (TabelaPrecoItem tabela : item.getPrecos()) {
                if (tabela.getTabelaPreco().getFiliais().contains(getAcessoServ().getFilial())
                        && NullUtil.booleanNotNull(tabela.getTabelaPreco().getAtivo())) {
                    AlteracaoPrecoItemTabela precoAlt = new AlteracaoPrecoItemTabela();
                    precoAlt.setTabelaPrecoItem(tabela);
                    precoAlt.setPrecoNovo(precoAlt.getPrecoAtual());
                    retorno.getPrecos().add(precoAlt);

                }
            }
        }
        return retorno;
    }

    // Bulk reajuste over every item the filters return, with one percentage per table. Tables with
    // a null percentage are ignored, and a percentage of -100 or lower is refused.
    @Override
    public void atualizaPrecos(Fornecedor fornecedor, Fabricante fabricante, Grupo grupo, SubGrupo subGrupo, Familia familia, Marca marca, ColecaoProduto colecao, Integer decimal, ChaveValor<TabelaPreco, Double> ... precos) {
        ValidationDSL validation = new ValidationDSL();

        Map<TabelaPreco, Double> percentuais = new HashMap<>();
        for (ChaveValor<TabelaPreco, Double> cv : precos) {
            if (cv.getValor() != null) {
                // The value is read back through its text form before use.
                double valor = Double.parseDouble(cv.getValor().toString());
                percentuais.put(cv.getChave(), valor);
                validation.falso("Não é permitido dar um desconto maior que 100% para " + cv.getChave().getDescricao(), valor <= -100.0);
            }
        }
        validation.valida();

        Collection<Pojo> itens = getItemDAO().lista(fornecedor, fabricante, grupo, subGrupo, familia, marca, colecao);
        if (NullUtil.isEmpty(itens)) {
            throw new ValidationException("Não há produtos para os filtros informados.");
        }

        List<TabelaPrecoItem> tabelasItemAlteradas = new ArrayList<>();
        for (Pojo item : NullUtil.collectionNotNull(itens)) {
            boolean alterou = false;
            for (TabelaPrecoItem tp : item.getPrecos()) {
                Double percentual = percentuais.get(tp.getTabelaPreco());
                // Entries with a zero or null price, or whose table has no percentage, are left as
                // they are.
                if ((NullUtil.doubleNotNull(percentual) != 0) && (NullUtil.doubleNotNull(tp.getPreco()) != 0)) {
                    // Example: a price of 20.00 with 12.5% gives 22.5 before rounding to decimal
                    // places.
                    double preco = tp.getPreco() * (100 + percentual) / 100;
                    preco = DoubleUtil.round(preco, decimal);

                    // Only real changes are recorded and cause the item to be saved.
                    if (preco != tp.getPreco()) {
                        tp.setPreco(preco);
                        tabelasItemAlteradas.add(tp);
                        alterou = true;
                    }
                }
            }

            // Each changed item is checked with validaPrecos and saved through the DAO. The
            // movements for all items are written once after the loop, as REAJUSTE_GERAL.
            if (alterou) {
                validaPrecos(item);
                getDao().altera(item);
            }
        }

        gravaMovimentoPrecoVenda(tabelasItemAlteradas, TipoMovPreco.REAJUSTE_GERAL);

    }

    @Override
    public Double getEstoque(Pojo pojo, RelacionamentoGrade rel) {
        return 0D;
    }

    @Override
    public Double getEstoque(Filial filial, Pojo pojo, RelacionamentoGrade rel) {
        return 0D;
    }

    @Override
    public Double getEstoqueReservado(Pojo pojo, RelacionamentoGrade rel) {
        return 0D;
    }

    @Override
    public Double getEstoque(Pojo pojo) {
        return 0D;
    }

    @Override
    public Double getEstoqueReservado(Pojo pojo) {
        return 0D;
    }

    // Deproxies so the Produto check also works on lazy proxies.
    @Override
    public boolean usaSeriais(Pojo pojo) {
        if (pojo != null) {
            Item getItem = getDao().deproxy(pojo, Item.class);
            if (getItem instanceof Produto) {
                return NullUtil.booleanNotNull(((Produto) getItem).getUsaSerial());
            }
        }
        return false;
    }

    @Override
    public void preencheDefaultsFiltro(ItemFilter itemFilter) {
    }

    // Entry and exit lookups both resolve to the item's default unit only.
    @Override
    public UnidadeItem buscaUnidadeItemEntrada(Pojo item, Long idUnidadeItem) {
        return buscaUnidadeItemPadrao(item, idUnidadeItem);
    }

    @Override
    public UnidadeItem buscaUnidadeItemSaida(Pojo item, Long idUnidadeItem) {
        return buscaUnidadeItemPadrao(item, idUnidadeItem);
    }

    // A null id accepts the default unit; a non-null id must equal the default unit's id. Example:
    // id 7 with a default unit of id 7 returns it, while id 8 returns null.
    private UnidadeItem buscaUnidadeItemPadrao(Pojo item, Long idUnidadeItem) {
        if ((item == null) || ((idUnidadeItem != null) && !idUnidadeItem.equals(item.getUnidade().getId()))) {
            return null;
        }

        return item.getUnidade();
    }

    @Override
    public boolean usaGrade(Pojo pojo) {
        Item getItem = PersistentUtil.deproxy(pojo, Item.class);
        if ((getItem instanceof Produto) && NullUtil.booleanNotNull(((Produto) getItem).getUsaGrade())) {
            return true;
        }
        return false;
    }

    @Override
    public Collection<RelacionamentoGrade> buscaGrades(Pojo pojo) {
        return Collections.emptyList();
    }

    @Override
    public Collection<Pojo> buscaItensSintegra(SintegraFilter filter) {
        return getItemDAO().listaItensSintegra(filter);
    }

    // Fills the free-field values. It then touches one getter on each association and initializes
    // each collection, so they are loaded now for the display code that reads them later.
    @Override
    public void inicializaParaExibicao(Pojo entity) {
        if (entity == null) {
            return;
        }
        getCampoLivreEntidadeService().completaValores(entity);

        if (entity.getClassificacaoFiscal() != null) {
            entity.getClassificacaoFiscal().getCodigo();
        }

        if (entity.getUnidade() != null) {
            entity.getUnidade().getUnidade();
        }

        if (entity.getSubGrupo() != null) {
            entity.getSubGrupo().getNome();
        }

        if (entity.getFornecedorPrincipal() != null) {
            entity.getFornecedorPrincipal().getCodigo();
        }
        // reforca a inicializacao
        PersistentUtil.inicializa((Persistent) PersistentUtil.deproxy(entity.getFornecedorPrincipal(), Fornecedor.class));

        PersistentUtil.inicializa(entity.getPrecos());
        PersistentUtil.inicializa(entity.getEmpresas());
        PersistentUtil.inicializa(entity.getCamposLivres());

        PersistentUtil.inicializa(entity.getDadosAdicionais());
        if (entity.getDadosAdicionais() != null) {
            PersistentUtil.inicializa(entity.getDadosAdicionais().getDados());
        }

    }

    @Override
    public Map<String, Pojo> buscaPelosCodigosOuReferencias(Collection<String> valores) {
        return getItemDAO().listaPelosCodigosOuReferencias(valores);
    }

    // Search order for buscaCodigoReferencia: reference, then manufacturer reference, then
    // internal code. Subclasses can override it.
    protected TipoReferenciaItemEstoque[] prioridadePesquisaReferencia() {
        return new TipoReferenciaItemEstoque[]{TipoReferenciaItemEstoque.REFERENCIA,
                TipoReferenciaItemEstoque.REFERENCIA_FABRICANTE, TipoReferenciaItemEstoque.CODIGO};
    }

    // Lets callers holding a plain Item run this BO's preparaGravacao. The cast relies on the
    // instance fitting Pojo.
    @Override
    public void preparaItemGravacao(Item pojo) {
        preparaGravacao((Pojo) pojo);
    }

    @Override
    public Collection<Pojo> buscaConsultaPrecoEstoque(ConsultaPrecoEstoqueFilter filter, int primeiro, int length) {
        return getItemDAO().listaConsultaPrecoEstoque(filter, primeiro, length);
    }

    @Override
    public Collection<Pojo> buscaConsultaPrecoEstoque(ConsultaPrecoEstoqueFilter filter) {
        return getItemDAO().listaConsultaPrecoEstoque(filter);
    }

    // The advanced filter skips paging and runs the full price-and-stock query. The simple filter
    // goes through the generic search, wrapped by PaginatorUtil.lazyList.
    @Override
    public Collection<Pojo> buscaPesquisaConsultaPrecoEstoque(PesquisaPrecoEstoqueFilter filter) {
        if (filter.isUsandoAvancado()) {
            return buscaConsultaPrecoEstoque(filter.getAvancado());
        }
        return PaginatorUtil.lazyList(super.busca(filter));
    }

    @Override
    public int contaConsultaPrecoEstoque(ConsultaPrecoEstoqueFilter filter) {
        return getItemDAO().contaConsultaPrecoEstoque(filter);
    }

    // The reference is upper-cased and trimmed before matching. The first item found is returned,
    // or null when there is none.
    @Override
    public Item buscaPelaReferencia(String referencia) {
        Item it = null;
        List<Item> listaItem = null;
        listaItem = (List<Item>) buscaPorCampo("referencia", referencia.toUpperCase().trim());
        if (!NullUtil.isEmpty(listaItem)) {
            if (listaItem.size() > 0) {
                it = listaItem.get(0);
            }
        }
        return it;
    }

    @Override
    public void executaFlush() {
        flush();
    }

    @Override
    public Collection<Pojo> buscaItensFiltros(Fornecedor fornecedor, Fabricante fabricante, Grupo grupo, SubGrupo subGrupo, Familia familia, Marca marca, ColecaoProduto colecao) {

        return getItemDAO().lista(fornecedor, fabricante, grupo, subGrupo, familia, marca, colecao);
    }

    @Override
    public Item buscaPeloCodigoOficial(String codigoOficial) {
        return getItemDAO().buscaPeloCodigoOficial(codigoOficial);
    }

    // The EAN must be non-empty and at most 25 characters before the DAO lookup.
    @Override
    public Pojo buscaEAN(String ean) {
        new ValidationDSL()
                .naoVazio("referência", ean)
                .tamanhoMaximo("referência", ean, 25)
                .valida();
        return getItemDAO().buscaEAN(ean);
    }

    // An empty input returns a new empty map without querying.
    @Override
    public Map<String, Pojo> buscaCodProdPorRef(List<String> codigosItens) {
        if (NullUtil.isEmpty(codigosItens)) {
            return new HashMap<>();
        }
        return getItemDAO().buscaCodProd(codigosItens);
    }

    // Same pattern as buscaPelaReferencia, applied to referenciaFabricante.
    @Override
    public Item buscaPelaReferenciaFabricante(String referenciaFabricante) {
        Item it = null;
        List<Item> listaItem = null;
        listaItem = (List<Item>) buscaPorCampo("referenciaFabricante", referenciaFabricante.toUpperCase().trim());
        if (!NullUtil.isEmpty(listaItem)) {
            if (listaItem.size() > 0) {
                it = listaItem.get(0);
            }
        }
        return it;
    }

    // An empty filter returns an empty list without a query. Otherwise the DAO gets a limit of 15
    // rows and the logged branch.
    @Override
    public List<RetornoLookupReferencia> listaCodigoReferencia(String filtro) {
        if (NullUtil.isEmpty(filtro)) {
            return Collections.emptyList();
        }

        return getItemDAO().listaCodigoReferencia(filtro, false, 15, false, retornaFilialLogada());
    }

    // Same as listaCodigoReferencia, but with the DAO's second flag set to true.
    @Override
    public List<RetornoLookupReferencia> listaCodigoReferenciaAtivos(String filtro) {
        if (NullUtil.isEmpty(filtro)) {
            return Collections.emptyList();
        }

        return getItemDAO().listaCodigoReferencia(filtro, true, 15, false, retornaFilialLogada());
    }

    // Uses the caller's row limit and exact-match flag, with the DAO's second flag passed as
    // false.
    @Override
    public List<RetornoLookupReferencia> listaCodigoReferenciaAtivos(String filtro, int maxResult, boolean fazBuscaValorExato) {
        if (NullUtil.isEmpty(filtro)) {
            return Collections.emptyList();
        }

        return getItemDAO().listaCodigoReferencia(filtro, false, maxResult, fazBuscaValorExato, retornaFilialLogada());
    }

    // Reloads the item, creates its RankingProduto when missing and overwrites every ranking
    // field, then saves through the DAO. The ranking keeps a back-reference to the item.
    @Override
    public void atualizaRanking(Pojo item, TipoRankingProduto tipo, Integer sequencia, ValorConsideradoRanking valorConsiderado, BigDecimal valorTotal, BigDecimal percParticipacao) {
        item = busca(item);
        if (item.getRanking() == null) {
            item.setRanking(new RankingProduto());
        }

        RankingProduto ranking = item.getRanking();
        ranking.setItem(item);
        ranking.setTipo(tipo);
        ranking.setSequencia(sequencia);
        ranking.setValorConsiderado(valorConsiderado);
        ranking.setValorTotal(valorTotal);
        ranking.setPercParticipacao(percParticipacao);

        getDao().altera(item);
    }

    // Inserts first, then records MANUAL movements for entries with a non-zero price. Null prices
    // count as zero, so an item saved without prices records nothing.
    @Override
    public void incluiManual(Pojo pojo) {
        super.inclui(pojo);
        List<TabelaPrecoItem> tabelasComPrecoInformado = new ArrayList<>();
        for (TabelaPrecoItem tabela : NullUtil.collectionNotNull(pojo.getPrecos())) {
            if (!NullUtil.doubleNotNull(tabela.getPreco()).equals((0D))) {
                tabelasComPrecoInformado.add(tabela);
            }
        }
        if (!NullUtil.isEmpty(tabelasComPrecoInformado)) {
            gravaMovimentoPrecoVenda(tabelasComPrecoInformado, TipoMovPreco.MANUAL);
        }
    }

    // Reads the stored prices, as entry id to price, before saving, so they can be compared with
    // the new ones after altera. Movements of entries removed from the item are deleted before the
    // save.
    @Override
    public void alteraManual(Pojo pojo) {
        HashMap<Long, Double> tabelasAntesGravacao = getItemDAO().listaTabelasPrecoItemAntesAlteracao(pojo);

        List<Long> idTabelasExcluidas = new ArrayList<>();
        List<Long> idsTabelasPojo = retornaListaIdTabelas(pojo.getPrecos());
        // An id stored before but absent from the item marks a removed entry. Example: stored ids
        // {10, 11} with the item now holding {10, 12} mark 11 as removed.
        for (Long idTabela : tabelasAntesGravacao.keySet()) {
            if (!idsTabelasPojo.contains(idTabela)) {
                idTabelasExcluidas.add(idTabela);
            }
        }
        getMovimentoPrecoVendaBO().removeMovimentosTabelasPrecoItem(idTabelasExcluidas);

        super.altera(pojo);

        geraMovimentoPrecoVenda(tabelasAntesGravacao, pojo.getPrecos(), TipoMovPreco.MANUAL);
    }

    // Collects entry ids, skipping null and 0. Temporary negative ids are kept.
    private List<Long> retornaListaIdTabelas(List<TabelaPrecoItem> precos) {
        List<Long> idsTabelasPrecoPojo = new ArrayList<>();
        for (TabelaPrecoItem tabela : NullUtil.collectionNotNull(precos)) {
            if (NullUtil.longNotNull(tabela.getId()) != 0) {
                idsTabelasPrecoPojo.add(tabela.getId());
            }
        }
        return idsTabelasPrecoPojo;
    }

    // The item's price movements are removed before the item itself is deleted.
    @Override
    public boolean exclui(Pojo pojo) {
        getMovimentoPrecoVendaBO().removeMovimentosItem(pojo);
        return super.exclui(pojo);
    }

    // Decides which entries get a movement. A new entry, whose id was not stored before, gets one
    // when its price is non-zero. An existing entry gets one when its stored price is non-null and
    // differs from the new one. Example: before {10→25.0, 11→null}; after 10→27.0, 11→5.0 and a
    // new 12→3.0 gives movements for 10 and 12 only.
    private void geraMovimentoPrecoVenda(HashMap<Long, Double> tabelasAntesGravacao, List<TabelaPrecoItem> tabelasAposGravacao, TipoMovPreco tipoMovPreco) {
        List<TabelaPrecoItem> tabelasAlteradas = new ArrayList<>();

        tabelasAposGravacao = (List<TabelaPrecoItem>) NullUtil.collectionNotNull(tabelasAposGravacao);
        for (TabelaPrecoItem tabela : tabelasAposGravacao) {
            if (!tabelasAntesGravacao.containsKey(tabela.getId())) {
                if (!NullUtil.doubleNotNull(tabela.getPreco()).equals((0D))) {
                    tabelasAlteradas.add(tabela);
                }
            } else {
                Double precoTabelaAnterior = tabelasAntesGravacao.get(tabela.getId());
                if ((precoTabelaAnterior != null) && !NullUtil.doubleNotNull(precoTabelaAnterior).equals(NullUtil.doubleNotNull(tabela.getPreco()))) {
                    tabelasAlteradas.add(tabela);
                }
            }
        }

        gravaMovimentoPrecoVenda(tabelasAlteradas, tipoMovPreco);
    }

    // With a logged user and branch, one movement is written per entry for that branch. Otherwise
    // a fixed login is looked up and, when found, logged in through logInWebService. Then one
    // movement is written per branch of each entry's table. Nothing is saved for an empty list.
    private void gravaMovimentoPrecoVenda(List<TabelaPrecoItem> tabelasAlteradas, TipoMovPreco tipoMovPreco) {
        List<MovimentoPrecoVenda> movimentos = new ArrayList<>();

        if ((getAcessoServ().getUsuario() != null) && (getAcessoServ().getFilial() != null)) {
            for (TabelaPrecoItem tabela : NullUtil.collectionNotNull(tabelasAlteradas)) {
                MovimentoPrecoVenda movimento = new MovimentoPrecoVenda();
                preencheMovimentoPorFilial(movimento, getAcessoServ().getFilial(), tabela, tipoMovPreco);
                movimentos.add(movimento);
            }
        } else {
            // Every movement filled after this point reads its user from the access service, after
            // this login attempt.
            Usuario usuario = getUsuarioBO().buscaPeloLogin("ATS");
            if (usuario != null) {
                getAcessoServ().logInWebService(usuario);
            }

            for (TabelaPrecoItem tabela : NullUtil.collectionNotNull(tabelasAlteradas)) {
                Set<Filial> filiaisTabela = tabela.getTabelaPreco().getFiliais();
                for (Filial filial : NullUtil.setNotNull(filiaisTabela)) {
                    MovimentoPrecoVenda movimento = new MovimentoPrecoVenda();
                    preencheMovimentoPorFilial(movimento, filial, tabela, tipoMovPreco);
                    movimentos.add(movimento);
                }
            }
        }
        if (!NullUtil.isEmpty(movimentos)) {
            getMovimentoPrecoVendaBO().gravaMovimentos(movimentos);
        }
    }

    // The movement time is the access date passed through DateUtil.alterarParaHoraCorrente. A null
    // price becomes 0, the grid relation is always null, and the user is read from the access
    // service.
    private void preencheMovimentoPorFilial(MovimentoPrecoVenda movimento, Filial filial, TabelaPrecoItem tabela,
                                            TipoMovPreco tipoMovPreco) {
        movimento.setDataHoraMovimento(DateUtil.alterarParaHoraCorrente(getAcessoServ().getDataAcesso()));
        movimento.setFilial(filial);
        movimento.setItem(tabela.getItem());
        movimento.setPrecoVenda(BigDecimal.valueOf(NullUtil.doubleNotNull(tabela.getPreco())));
        movimento.setRelacionamentoGrade(null);
        movimento.setTabelaPrecoItem(tabela);
        movimento.setTipoMovPreco(tipoMovPreco);
        movimento.setUsuario(getAcessoServ().getUsuario());
    }

    // A null filter is passed through NullUtil.stringNotNull before the query.
    @Override
    public Map<String, RetornoLookupDescricao> lookupPorSemelhanca(String filtro, boolean somenteAtivos, int maximoRegistros) {
        return getItemDAO().lookupPorSemelhanca(NullUtil.stringNotNull(filtro), somenteAtivos, maximoRegistros);
    }

    @Override
    public String descricaoLookUpPorChave(String chave) {
        return getItemDAO().descricaoLookUpPorChave(chave);
    }

    // Collects the values a decorator shows lazily: default unit, default price entry, main
    // location, price map and grid flag. A product's localizacaoPrincipal is wrapped in a new
    // LocalizacaoProduto; without one, the first of its localizações is used. Calling
    // getPrecoPadrao may fill null prices on the item's entries.
    @Override
    public ItemDecorator.DadosLazy montaDadosLazy(Pojo item) {
        ItemDecorator.DadosLazy dados = new ItemDecorator.DadosLazy();

        dados.setUnidadePrincipal(item.getUnidade() == null ? null : item.getUnidade().getUnidade());
        dados.setTabelaPrecoPadrao(getPrecoPadrao(item));
        if (item instanceof Produto) {
            Produto prod = (Produto) item;
            if (prod.getLocalizacaoPrincipal() != null) {
                LocalizacaoProduto lp = new LocalizacaoProduto();
                lp.setLocalizacao(prod.getLocalizacaoPrincipal());
                dados.setLocalizacaoPrincipal(lp);
            } else {
                dados.setLocalizacaoPrincipal(CollectionUtil.primeiro(prod.getLocalizacoes()));
            }
        }
        dados.setMapaPrecos(mapaPrecos(item));
        dados.setControlaGrade(usaGrade(item));

        return dados;
    }

    // The item's serials are looked up for the logged branch.
    @Override
    public Collection<String> listaSereisItem(Item item) {
        Filial filialLogada = getAcessoServ().getFilial();
        return getItemDAO().buscaSeriesItem(item, filialLogada);
    }

    // Maps each table id to the item's entry, skipping entries without a table; a repeated table
    // id keeps the last entry. MapUtil.transformaGet is given a function that turns a key into a
    // Long through its text, for example "12" to 12L, with null or empty text giving null.
    protected Map<Long, TabelaPrecoItem> mapaPrecos(Item item) {
        List<TabelaPrecoItem> precos = item.getPrecos();
        Map<Long, TabelaPrecoItem> mapaPrecos = MapUtil.transformaGet(new HashMap<Long, TabelaPrecoItem>(), new Function<Object, Long>() {
            @Override
            public Long apply(Object chave) {
                if ((chave != null) && (!NullUtil.isEmpty(chave.toString()))) {
                    return Long.parseLong(chave.toString());
                }
                return null;
            }
        });
        if (!NullUtil.isEmpty(precos)) {
            for (TabelaPrecoItem tpi : precos) {
                if (tpi.getTabelaPreco() != null) {
                    mapaPrecos.put(tpi.getTabelaPreco().getId(), tpi);
                }
            }

        } else {
            return mapaPrecos;
        }
        return mapaPrecos;
    }

    @Override
    public ImpostoServicoLocal retornaItemListaServico(Servico servico, Cidade cidade) {
        return getItemDAO().retornaItemListaServico(servico, cidade);
    }

    @Override
    public Date versionItem(Long idItem) {
        return getItemDAO().versionItem(idItem);
    }

    @Override
    public List<Item> getItensParaSincronizacaoECF(Date version, Long ultimoIdSincronizado, Class classe) {
        return getItemDAO().getItensParaSincronizacaoECF(version, ultimoIdSincronizado, classe);
    }

    @Override
    public Item primeiroItem(Class classe) {
        return getItemDAO().primeiroItem(classe);
    }

    @Override
    public Item buscaItemPelaReferenciaAntiga(String referenciaAntiga) {
        return getItemDAO().buscaItemPelaReferenciaAntiga(referenciaAntiga);
    }

    // A null answer from ComplementoProdutoBO is reported as false.
    @Override
    public Boolean contemEstoqueEmOutrasFiliais(Produto produto, RelacionamentoGrade grade) {
        Filial fil = retornaFilialLogada();
        return NullUtil.booleanNotNull(getComplementoBO().contemEstoqueEmOutrasFiliais(produto, fil, grade));
    }

    // The logged branch is passed along with the product and grid to ComplementoProdutoBO.
    @Override
    public Double estoqueOutrasFiliais(Produto produto, RelacionamentoGrade grade) {
        Filial fil = retornaFilialLogada();
        return getComplementoBO().estoqueOutrasFiliais(produto, fil, grade);
    }

    @Override
    public Double estoqueOutrasFiliais(Produto produto, RelacionamentoGrade grade, List<Filial> filiais) {
        Filial filial = retornaFilialLogada();
        return getComplementoBO().estoqueOutrasFiliais(produto, grade, filial, filiais);
    }

    private Filial retornaFilialLogada() {
        return getAcessoServ().getFilial();
    }

    @Override
    public List<String> codigosProdutosEmPromocao(Filial filial) {
        return getItemDAO().codigosProdutosEmPromocao(filial);
    }

    @Override
    public Map<String, Map<String, Double>> codigosPromocaoPrecoGrade(Filial filial) {
        return getItemDAO().codItensPromocaoPrecoGrade(filial);
    }

    // Stock is considered for the logged branch first, plus the branches marked in its priority
    // setup. Example: logged branch 1 with branches 3 and 5 marked gives [1, 3, 5].
    @Override
    public Paginator<Pojo> listaDadosPopUpSelecaoItens(ItemSearchFilter filter) {
        Collection<Long> considerarEstoqueDasFiliais = CollectionUtil.listOf(getAcessoServ().getFilial().getId());
        considerarEstoqueDasFiliais.addAll(listaFiliaisConsideraEstoque(getAcessoServ().getFilial()));
        filter.setConsiderarEstoqueDasFiliais(considerarEstoqueDasFiliais);

        return getItemDAO().listaDadosPopUpSelecaoItens(filter);
    }

    // Loads the branch's PrioridadeEstoqueFilial through carrega and then busca, and initializes
    // its list. Returns the ids of the marked branches only when the flag for using other
    // branches' stock is on; otherwise returns an empty collection.
    private Collection<Long> listaFiliaisConsideraEstoque(Filial filial) {
        Collection<Long> retorno = new ArrayList<>();
        PrioridadeEstoqueFilial prioridadeEstoqueFilial = getPrioridadeEstoqueFilialBO().carrega(filial);
        prioridadeEstoqueFilial = getPrioridadeEstoqueFilialBO().busca(prioridadeEstoqueFilial);
        if (prioridadeEstoqueFilial != null) {
            PersistentUtil.inicializa(prioridadeEstoqueFilial.getPrioridadeFiliais());
        }
        if ((prioridadeEstoqueFilial != null)
                && (NullUtil.booleanNotNull(prioridadeEstoqueFilial.getPermiteUtilizarEstoqueOutraFilial()))) {
            for (PrioridadeFilial prio : NullUtil.collectionNotNull(prioridadeEstoqueFilial.getPrioridadeFiliais())) {
                if (NullUtil.booleanNotNull(prio.getMarcado())) {
                    retorno.add(prio.getFilial().getId());
                }
            }
        } else {
            return retorno;
        }
        return retorno;
    }

    // Setters / Getters

    public void setTabelaPrecoBO(TabelaPrecoBO<TabelaPreco> tabelaPrecoBO) {
        this.tabelaPrecoBO = tabelaPrecoBO;
    }

    // Every collaborator getter below follows this pattern: it throws ConfigurationException with
    // its own message while the field is unset.
    public TabelaPrecoBO<TabelaPreco> getTabelaPrecoBO() {
        if (this.tabelaPrecoBO == null) {
            throw new ConfigurationException("BO de tabela de preço não foi configurado corretamente.");
        }
        return this.tabelaPrecoBO;
    }

    public EmpresaBO<Empresa> getEmpresaBO() {
        if (this.empresaBO == null) {
            throw new ConfigurationException("O BO de empresas não foi configurado corretamente.");
        }
        return this.empresaBO;
    }

    public void setEmpresaBO(final EmpresaBO<Empresa> empresaBO) {
        this.empresaBO = empresaBO;
    }

    public CampoLivreEntidadeService getCampoLivreEntidadeService() {
        if (this.campoLivreEntidadeService == null) {
            throw new ConfigurationException("Serviço de campos livres não informado.");
        }
        return this.campoLivreEntidadeService;
    }

    public void setCampoLivreEntidadeService(final CampoLivreEntidadeService campoLivreEntidadeService) {
        this.campoLivreEntidadeService = campoLivreEntidadeService;
    }

    public UnidadeBO<Unidade> getUnidadeBO() {
        if (this.unidadeBO == null) {
            throw new ConfigurationException("BO de unidades não informado.");
        }
        return this.unidadeBO;
    }

    public void setUnidadeBO(final UnidadeBO<Unidade> unidadeBO) {
        this.unidadeBO = unidadeBO;
    }

    public GeradorNumerico getGeradorCodigo() {
        if (this.geradorCodigo == null) {
            throw new ConfigurationException("Gerador de código não informado.");
        }
        return this.geradorCodigo;
    }

    public void setGeradorCodigo(final GeradorNumerico geradorCodigo) {
        this.geradorCodigo = geradorCodigo;
    }

    public GrupoBO<Grupo> getGrupoBO() {
        if (this.grupoBO == null) {
            throw new ConfigurationException("BO de grupo não foi configurado corretamente.");
        }
        return this.grupoBO;
    }

    public void setGrupoBO(final GrupoBO<Grupo> grupoBO) {
        this.grupoBO = grupoBO;
    }

    public AcessoService<Permissao> getAcessoServ() {
        if (this.acessoServ == null) {
            throw new ConfigurationException("Serviço de acesso não informado.");
        }
        return this.acessoServ;
    }

    public void setAcessoServ(final AcessoService<Permissao> acessoServ) {
        this.acessoServ = acessoServ;
    }

    public MovimentoPrecoVendaBO<MovimentoPrecoVenda> getMovimentoPrecoVendaBO() {
        if (this.movimentoPrecoVendaBO == null) {
            throw new ConfigurationException("BO de movimento preço de venda não informado.");
        }
        return this.movimentoPrecoVendaBO;
    }

    public void setMovimentoPrecoVendaBO(
            final MovimentoPrecoVendaBO<MovimentoPrecoVenda> movimentoPrecoVendaBO) {
        this.movimentoPrecoVendaBO = movimentoPrecoVendaBO;
    }

    public ParametroNFe getParametroNFe() {
        if (this.parametroNFe == null) {
            throw new ConfigurationException("Parametro de nfe não configurando.");
        }
        return this.parametroNFe;
    }

    public void setParametroNFe(ParametroNFe parametroNFe) {
        this.parametroNFe = parametroNFe;
    }

    public FilialBO<Filial> getFilialBO() {
        if (this.filialBO == null) {
            throw new ConfigurationException("BO de filial não configurando.");
        }
        return this.filialBO;
    }

    public void setFilialBO(FilialBO<Filial> filialBO) {
        this.filialBO = filialBO;
    }

    // No check here: callers test for null, since this collaborator is optional.
    public VersaoSistema getVersaoSistema() {
        return this.versaoSistema;
    }

    public void setVersaoSistema(VersaoSistema versaoSistema) {
        this.versaoSistema = versaoSistema;
    }

    public ComplementoProdutoBO<ComplementoProduto> getComplementoBO() {
        if (this.complementoBO == null) {
            throw new ConfigurationException("BO de complemento produto não configurado.");
        }
        return this.complementoBO;
    }

    public void setComplementoBO(ComplementoProdutoBO<ComplementoProduto> complementoBO) {
        this.complementoBO = complementoBO;
    }

    public PrioridadeEstoqueFilialBO<PrioridadeEstoqueFilial> getPrioridadeEstoqueFilialBO() {
        if (prioridadeEstoqueFilialBO == null) {
            throw new ConfigurationException("BO de prioridade estoque não configurado corretamente.");
        }
        return prioridadeEstoqueFilialBO;
    }

    public void setPrioridadeEstoqueFilialBO(PrioridadeEstoqueFilialBO<PrioridadeEstoqueFilial> prioridadeEstoqueFilialBO) {
        this.prioridadeEstoqueFilialBO = prioridadeEstoqueFilialBO;
    }

    public UsuarioBO<Usuario> getUsuarioBO() {
        if (this.usuarioBO == null) {
            throw new ConfigurationException("O BO de usuário não foi configurado corretamente.");
        }
        return this.usuarioBO;
    }

    public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
        this.usuarioBO = usuarioBO;
    }

}
