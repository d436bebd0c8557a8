/*
 * Runs the product search screen in one of two modes: a free-text search string, or an advanced
 * filter (an EtiquetaProdutoFilter held in the search filter). Each search stores the active kind
 * of filter for the current view and user and clears the stored filter of the other kind, so only
 * one stays preserved. When reloading is allowed, the stored advanced values are read back into
 * the filter before searching, and any value found switches the screen into advanced mode. The
 * bean also checks price tables before a product is added, builds the subgroup choices for the
 * chosen group, and fills the per-grade price list that the popup helper reads.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.facade.ProdutoCadastroFacade;
import com.ats.basico.model.bo.FornecedorBO;
import com.ats.basico.model.bo.GrupoBO;
import com.ats.basico.model.bo.TabelaPrecoBO;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.itemestoque.Acabado;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.ParametroSistemaMultiLoja;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.filtro.AcabadoSearchFilter;
import com.ats.etiqueta.model.pojo.filtro.EtiquetaProdutoFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.acesso.ControleAcessoEtiquetaFacade;
import com.ats.framework.model.pojo.acesso.ControleAcessoEtiqueta;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.faces.model.SelectItem;

public class AcabadoPesquisaBeanImpl<Pojo extends Acabado> extends GenericPesquisaLuceneManutencaoBean<Pojo, AcabadoSearchFilter> implements PesquisaFiltravelBean {

    private static final long serialVersionUID = 2632641003699275419L;
    private TabelaPrecoBO<TabelaPreco> tabelaPrecoBO;
    private GrupoBO<Grupo> grupoBO;
    /**
     * Typed as Object and only stored and returned here.
     */
    private Object etiquetaProdutoHelper;
    /**
     * Replaced on each call to mostrarPrecosProduto and read later by PrecosGradesHelper.getDados,
     * so the popup shows the product chosen last. It is null until the first call.
     */
    private List<PrecoGrade> precosGrades;
    private AbstractPopupHelper precosGradesHelper;
    /**
     * Set to true only when executaConsulta finishes its search without an exception. Reset to
     * false by reiniciaConsulta.
     */
    private boolean consultou;
    private ControleAcessoEtiquetaFacade<ControleAcessoEtiqueta> controleAcessoEtiquetaFacade;
    private ProdutoCadastroFacade<Produto> produtoCadastroFacade;
    private FornecedorBO<Fornecedor> fornecedorBO;
    /**
     * When this flag is true, filtrar skips reloading stored advanced values. It starts as null,
     * executaConsulta and ocultaFiltragemAvancada set it to true, and nothing here sets it back to
     * false.
     */
    private Boolean naoRecarregarFiltroAvancado;
    private ParametroSistemaMultiLoja parametroSistemaMultiLoja;


    /**
     * Este método irá verificar se o usuário logado possui acesso às etiquetas. O acesso só é concedido quando o
     * parâmetro do sistema não é oficial e o usuário é gerente ou tem acesso de etiqueta liberado.
     * 
     * @return Boolean Verdadeiro caso o usuário possua acesso. Falso caso não possua.
     */
    public Boolean getUsuarioPossuiAcessoEtiqueta() {
        // When the official flag is set, access is denied whatever the user's role. The getter
        // throws ConfigurationException if the parameter was never injected.
        if (!this.getParametroSistemaMultiLoja().getOficial()) {

            // A manager short-circuits the check, so the label-access facade is asked only for
            // other users.
            if (this.getAcessoService().getUsuarioGerente() || this.getControleAcessoEtiquetaFacade().validaAcessoEtiquetaUsuario(this.getAcessoService().getIdUsuario())) {
                return true;
            }
        }
        return false;
    }


    public void exibeFiltragemAvancada() {
        this.getFiltro().setUsandoAvancado(true);
        // Column sorting is turned off while the advanced filter is in use.
        // ocultaFiltragemAvancada turns it back on.
        this.getTabelaOrdenavel().setOrdenacaoEnabled(false);
    }


    public void ocultaFiltragemAvancada() {
        this.getFiltro().setUsandoAvancado(false);
        this.getTabelaOrdenavel().setOrdenacaoEnabled(true);
        // Without this flag, the next filtrar would reload the stored advanced values, and any
        // non-empty one would switch advanced mode straight back on.
        this.setNaoRecarregarFiltroAvancado(true);
    }


    public Boolean getFiltravel() {
        // Reports whether the advanced filter is active.
        return getFiltro().isUsandoAvancado();
    }


    public Boolean getConsultou() {
        return consultou;
    }


    public String executaConsulta() {
        try {
            // Stops filtrar from overwriting the user's current filter with stored values.
            this.setNaoRecarregarFiltroAvancado(true);
            this.filtrar();
            this.consultou = true;
        } catch (Exception e) {
            // Failures are shown through the message service. Returning null keeps JSF on the same
            // view.
            this.getMsgService().exception(e);
        }
        return null;
    }


    @Override
    public String filtrar() {
        // Unless the flag reads as true, stored advanced values are loaded first. This can turn
        // usandoAvancado on before the mode is chosen below.
        if (!NullUtil.booleanNotNull(this.getNaoRecarregarFiltroAvancado())) {
            this.recuperaValoresFiltroAvancado();
        }
        // Advanced mode needs both the flag and a non-null advanced filter. Otherwise the
        // text-search branch runs.
        if (this.getFiltro().isUsandoAvancado() && this.getFiltro().getAvancado() != null) {
            // The advanced filter is saved through the product facade, and the stored text search
            // is cleared. The search string is emptied so the two kinds never stay stored
            // together.
            this.getProdutoCadastroFacade().preservarFiltro(this.getNomeView(), this.getFiltro().getAvancado(), this.getAcessoService().getIdUsuario());
            this.getCadastroFacade().limparFiltroLucene(this.getNomeView(), this.getAcessoService().getIdUsuario());
            this.getFiltro().setStringPesquisa("");
        } else {
            // The text string is saved and the stored non-text filters are cleared. The advanced
            // filter is then replaced with an empty one and advanced mode is turned off.
            this.getCadastroFacade().preservarFiltro(this.getNomeView(), this.getFiltro().getStringPesquisa(), this.getAcessoService().getIdUsuario());
            this.getCadastroFacade().limparFiltrosSemLucene(this.getNomeView(), this.getAcessoService().getIdUsuario());
            this.getFiltro().setUsandoAvancado(false);
            this.getFiltro().setAvancado(new EtiquetaProdutoFilter());
        }

        // The actual query runs in the superclass after the filter state has been settled above.
        return super.filtrar();
    }


    /**
     * Reads each stored advanced value under a key of the form "<view>.pesquisaSemlucene.<field>".
     * It needs getFiltro().getAvancado() to be non-null. Only non-empty values are applied, and
     * each one applied turns advanced mode on.
     */
    private void recuperaValoresFiltroAvancado() {
        StringBuilder chave = new StringBuilder();
        // The first key ends in ".produtoInicial". Each later key is made by replacing the text
        // from the last dot onward.
        chave.append(this.getNomeView()).append(".pesquisaSemlucene").append(".produtoInicial");
        String valor = this.getFacade().retornaValorFiltroPreservado(chave.toString(), this.getAcessoService().getIdUsuario());
        if (valor != null && !valor.equals("")) {
            // Product bounds are stored as codes and turned back into products through the product
            // facade.
            this.getFiltro().getAvancado().setProdutoInicial(this.getProdutoCadastroFacade().buscaPeloCodigo(valor));
            this.getFiltro().setUsandoAvancado(true);
        }
        // Example: "acabado.pesquisaSemlucene.produtoInicial" becomes
        // "acabado.pesquisaSemlucene.produtoFinal". Only the last segment changes, so the view
        // name may itself contain dots.
        chave.replace(chave.lastIndexOf("."), chave.length(), ".produtoFinal");
        valor = this.getFacade().retornaValorFiltroPreservado(chave.toString(), this.getAcessoService().getIdUsuario());
        if (valor != null && !valor.equals("")) {
            this.getFiltro().getAvancado().setProdutoFinal(this.getProdutoCadastroFacade().buscaPeloCodigo(valor));
            this.getFiltro().setUsandoAvancado(true);
        }
        chave.replace(chave.lastIndexOf("."), chave.length(), ".fornecedor");
        valor = this.getFacade().retornaValorFiltroPreservado(chave.toString(), this.getAcessoService().getIdUsuario());
        if (valor != null && !valor.equals("")) {
            // The supplier is stored as a code and looked up through FornecedorBO.
            this.getFiltro().getAvancado().setFornecedor(this.getFornecedorBO().buscaPeloCodigo(valor));
            this.getFiltro().setUsandoAvancado(true);
        }
        chave.replace(chave.lastIndexOf("."), chave.length(), ".grupo");
        valor = this.getFacade().retornaValorFiltroPreservado(chave.toString(), this.getAcessoService().getIdUsuario());
        if (valor != null && !valor.equals("")) {
            // From here on, each stored value is an id and is parsed with NumberUtil.parseLong.
            this.getFiltro().getAvancado().setIdGrupo(NumberUtil.parseLong(valor));
            this.getFiltro().setUsandoAvancado(true);
        }
        chave.replace(chave.lastIndexOf("."), chave.length(), ".subgrupo");
        valor = this.getFacade().retornaValorFiltroPreservado(chave.toString(), this.getAcessoService().getIdUsuario());
        if (valor != null && !valor.equals("")) {
            this.getFiltro().getAvancado().setIdSubGrupo(NumberUtil.parseLong(valor));
            this.getFiltro().setUsandoAvancado(true);
        }
        chave.replace(chave.lastIndexOf("."), chave.length(), ".familia");
        valor = this.getFacade().retornaValorFiltroPreservado(chave.toString(), this.getAcessoService().getIdUsuario());
        if (valor != null && !valor.equals("")) {
            this.getFiltro().getAvancado().setIdFamilia(NumberUtil.parseLong(valor));
            this.getFiltro().setUsandoAvancado(true);
        }
        chave.replace(chave.lastIndexOf("."), chave.length(), ".fabricante");
        valor = this.getFacade().retornaValorFiltroPreservado(chave.toString(), this.getAcessoService().getIdUsuario());
        if (valor != null && !valor.equals("")) {
            this.getFiltro().getAvancado().setIdFabricante(NumberUtil.parseLong(valor));
            this.getFiltro().setUsandoAvancado(true);
        }
        chave.replace(chave.lastIndexOf("."), chave.length(), ".marca");
        valor = this.getFacade().retornaValorFiltroPreservado(chave.toString(), this.getAcessoService().getIdUsuario());
        if (valor != null && !valor.equals("")) {
            this.getFiltro().getAvancado().setIdMarca(NumberUtil.parseLong(valor));
            this.getFiltro().setUsandoAvancado(true);
        }
        chave.replace(chave.lastIndexOf("."), chave.length(), ".localizacao");
        valor = this.getFacade().retornaValorFiltroPreservado(chave.toString(), this.getAcessoService().getIdUsuario());
        if (valor != null && !valor.equals("")) {
            this.getFiltro().getAvancado().setIdLocalizacao(NumberUtil.parseLong(valor));
            this.getFiltro().setUsandoAvancado(true);
        }
        chave.replace(chave.lastIndexOf("."), chave.length(), ".colecao");
        valor = this.getFacade().retornaValorFiltroPreservado(chave.toString(), this.getAcessoService().getIdUsuario());
        if (valor != null && !valor.equals("")) {
            this.getFiltro().getAvancado().setIdColecao(NumberUtil.parseLong(valor));
            this.getFiltro().setUsandoAvancado(true);
        }
    }


    public String reiniciaConsulta() {
        try {
            // Only the advanced filter and the consultou flag are reset. The search string and the
            // no-reload flag are left unchanged.
            this.getFiltro().setAvancado(new EtiquetaProdutoFilter());
            this.consultou = false;
        } catch (Exception e) {
            this.getMsgService().exception(e);
        }
        return null;
    }


    @Override
    public String incluir() {
        try {
            // Checked before the superclass includes the product. A ValidationException is shown
            // as a message and null is returned, so the view stays where it is.
            this.validaInclusaoProduto();
            return super.incluir();
        } catch (Exception e) {
            this.getMsgService().exception(e);
            return null;
        }
    }


    private void validaInclusaoProduto() {
        // Two separate failures are reported: the logged branch has no valid price tables at all,
        // or it has some but none is marked as the default.
        Collection<TabelaPreco> tabelasPrecoPadrao = this.getTabelaPrecoBO().listaTabelasValidasFilialLogada();
        if (NullUtil.isEmpty(tabelasPrecoPadrao)) {
            throw new ValidationException("Não é permitido cadastrar um produto sem que antes esteja cadastrada pelo menos uma tabela de preço para esta filial.");
        } else if (!this.existeTabelaPadrao(tabelasPrecoPadrao)) {
            throw new ValidationException("Para cadastrar um produto é necessário que esteja configurada uma tabela de preço padrão para esta filial.");
        }
    }


    private boolean existeTabelaPadrao(Collection<TabelaPreco> tabelasPrecoPadrao) {
        for (TabelaPreco tabelaPreco : NullUtil.collectionNotNull(tabelasPrecoPadrao)) {
            // The first table whose padrao flag reads true ends the search.
            if (NullUtil.booleanNotNull(tabelaPreco.getPadrao())) {
                return true;
            }
        }
        return false;
    }


    public boolean isHabilitaSubGrupo() {
        // The subgroup field is enabled only for a positive group id.
        if (NullUtil.longNotNull(this.getFiltro().getAvancado().getIdGrupo()) > 0) {
            return true;
        } else {
            return false;
        }
    }


    public List<SelectItem> getListaSubGrupos() {
        List<SelectItem> retorno = new ArrayList<SelectItem>();
        // The list always starts with a blank option whose value is "0", even when no group is
        // selected.
        retorno.add(new SelectItem("0", " "));
        long idGrupo = NullUtil.longNotNull(this.getFiltro().getAvancado().getIdGrupo());
        if (idGrupo > 0) {

            // The group is loaded by id on every call, and its subgroups become the options.
            Grupo grupo = this.getGrupoBO().buscaPeloId(idGrupo);
            for (SubGrupo subGrupo : NullUtil.setNotNull(grupo.getSubGrupos())) {
                retorno.add(new SelectItem(subGrupo.getId(), subGrupo.getNome()));
            }
        }
        // The finished list, including the blank option, is sorted by its description.
        retorno = SelectItemUtil.ordenaOrdemAlfabeticaDescricao(retorno);
        return retorno;
    }


    /**
     * Reloads the product and takes the price from the first price item whose table is the
     * default, or 0 when there is none. It then builds one row for each complement of the logged
     * branch and sorts the rows by description. The popup helper's exibir result is returned as
     * the outcome.
     */
    public String mostrarPrecosProduto(Pojo pojo) {
        pojo = this.getCadastroFacade().busca(pojo);
        double precoPadrao = 0d;
        for (TabelaPrecoItem precoItem : NullUtil.listNotNull(pojo.getPrecos())) {
            if (NullUtil.booleanNotNull(precoItem.getTabelaPreco().getPadrao())) {
                precoPadrao = NullUtil.doubleNotNull(precoItem.getPreco());
                break;
            }
        }

        this.precosGrades = new ArrayList<PrecoGrade>();
        for (ComplementoProduto comp : NullUtil.listNotNull(pojo.getComplementos())) {
            // Complements of other branches are skipped. The access service is cast to reach
            // getFilial.
            if (comp.getFilial().equals(((AcessoService) this.getAcessoService()).getFilial())) {
                PrecoGrade precoGrade = this.new PrecoGrade();
                precoGrade.setDescricao(comp.getRelacionamentoGrade().getDescricao());
                precoGrade.setPrecoCusto(comp.getPrecoCusto());
                // The grade's own price wins only when it is above zero. For example, with a
                // default price of 50.0, a grade priced 55.0 shows 55.0, while a grade priced 0 or
                // null shows 50.0.
                if (NullUtil.doubleNotNull(comp.getRelacionamentoGrade().getPreco()) > 0) {
                    precoGrade.setPrecoVenda(comp.getRelacionamentoGrade().getPreco());
                } else {
                    precoGrade.setPrecoVenda(precoPadrao);
                }
                this.precosGrades.add(precoGrade);
            }
        }
        // Rows are sorted by description in ascending order.
        Collections.sort(this.precosGrades, new Comparator<PrecoGrade>() {

            @Override
            public int compare(PrecoGrade p1, PrecoGrade p2) {
                return p1.getDescricao().compareTo(p2.getDescricao());
            }
        });
        return this.getPrecosGradesHelper().exibir();
    }


    public AbstractPopupHelper getPrecosGradesHelper() {
        // The helper is created on first use and then reused.
        if (this.precosGradesHelper == null) {
            this.precosGradesHelper = new PrecosGradesHelper();
        }
        return this.precosGradesHelper;
    }

    /**
     * Reads the outer bean's precosGrades at the moment of each call, so it always sees the list
     * built last.
     */
    public class PrecosGradesHelper extends AbstractPopupHelper {

        public List<PrecoGrade> getDados() {
            return precosGrades;
        }
    }

    /**
     * One popup row holding the grade description, its cost price and the sale price chosen in
     * mostrarPrecosProduto.
     */
    public class PrecoGrade {

        private String descricao;
        private Double precoCusto;
        private Double precoVenda;


        public String getDescricao() {
            return descricao;
        }


        public void setDescricao(String descricao) {
            this.descricao = descricao;
        }


        public Double getPrecoCusto() {
            return precoCusto;
        }


        public void setPrecoCusto(Double precoCusto) {
            this.precoCusto = precoCusto;
        }


        public Double getPrecoVenda() {
            return precoVenda;
        }


        public void setPrecoVenda(Double precoVenda) {
            this.precoVenda = precoVenda;
        }
    }


    /**
     * @param tabelaPrecoBO
     *            the tabelaPrecoBO to set
     */
    public void setTabelaPrecoBO(TabelaPrecoBO<TabelaPreco> tabelaPrecoBO) {
        this.tabelaPrecoBO = tabelaPrecoBO;
    }


    /**
     * @return the tabelaPrecoBO
     */
    public TabelaPrecoBO<TabelaPreco> getTabelaPrecoBO() {
        // This getter, like the other injected-dependency getters below, throws
        // ConfigurationException with a clear message when the setter was never called, instead of
        // failing later with a null reference.
        if (this.tabelaPrecoBO == null) {
            throw new ConfigurationException("BO de tabela de preço não foi configurado corretamente.");
        }
        return this.tabelaPrecoBO;
    }


    /**
     * Método get que obtém o valor do atributo etiquetaProdutoHelper.
     * 
     * @return Object.
     */
    public Object getEtiquetaProdutoHelper() {
        return etiquetaProdutoHelper;
    }


    /**
     * Método set que atribui novo valor para o atributo etiquetaProdutoHelper.
     * 
     * @param etiquetaProdutoHelper
     */
    public void setEtiquetaProdutoHelper(Object etiquetaProdutoHelper) {
        this.etiquetaProdutoHelper = etiquetaProdutoHelper;
    }


    /**
     * Método get que obtém o valor do atributo grupoBO.
     * 
     * @return GrupoBO.
     */
    public GrupoBO<Grupo> getGrupoBO() {
        // Throws ConfigurationException when no group BO was injected.
        if (this.grupoBO == null) {
            throw new ConfigurationException("BO de grupo não foi configurado corretamente.");
        }
        return grupoBO;
    }


    /**
     * Método set que atribui novo valor para o atributo grupoBO.
     * 
     * @param grupoBO
     */
    public void setGrupoBO(GrupoBO<Grupo> grupoBO) {
        this.grupoBO = grupoBO;
    }


    public ControleAcessoEtiquetaFacade<ControleAcessoEtiqueta> getControleAcessoEtiquetaFacade() {
        // Throws ConfigurationException when no label-access facade was injected.
        if (controleAcessoEtiquetaFacade == null) {
            throw new ConfigurationException("A fachada de Controle de Acesso de Etiqueta não foi configurada corretamente.");
        }
        return this.controleAcessoEtiquetaFacade;
    }


    /**
     * @param controleAcessoEtiquetaFacade
     *            the controleAcessoEtiquetaFacade to set
     */
    public void setControleAcessoEtiquetaFacade(ControleAcessoEtiquetaFacade<ControleAcessoEtiqueta> controleAcessoEtiquetaFacade) {
        this.controleAcessoEtiquetaFacade = controleAcessoEtiquetaFacade;
    }


    public ProdutoCadastroFacade<Produto> getProdutoCadastroFacade() {
        // Throws ConfigurationException when no product facade was injected.
        if (produtoCadastroFacade == null) {
            throw new ConfigurationException("A fachada de cadastro de produto não foi configurado corretamente.");
        }
        return this.produtoCadastroFacade;
    }


    /**
     * @param produtoCadastroFacade
     *            the produtoCadastroFacade to set
     */
    public void setProdutoCadastroFacade(ProdutoCadastroFacade<Produto> produtoCadastroFacade) {
        this.produtoCadastroFacade = produtoCadastroFacade;
    }


    /**
     * @return the fornecedorBO
     */
    public FornecedorBO<Fornecedor> getFornecedorBO() {
        // Throws ConfigurationException when no supplier BO was injected.
        if (this.fornecedorBO == null) {
            throw new ConfigurationException("O Bo de fornecedor não foi configurado corretamente.");
        }
        return this.fornecedorBO;
    }


    /**
     * @param fornecedorBO
     *            the fornecedorBO to set
     */
    public void setFornecedorBO(FornecedorBO<Fornecedor> fornecedorBO) {
        this.fornecedorBO = fornecedorBO;
    }


    public Boolean getNaoRecarregarFiltroAvancado() {
        // May return null, which filtrar treats as permission to reload stored values.
        return naoRecarregarFiltroAvancado;
    }


    public void setNaoRecarregarFiltroAvancado(Boolean naoRecarregarFiltroAvancado) {
        this.naoRecarregarFiltroAvancado = naoRecarregarFiltroAvancado;
    }


    public ParametroSistemaMultiLoja getParametroSistemaMultiLoja() {
        // Throws ConfigurationException when no system parameter was injected.
        if (this.parametroSistemaMultiLoja == null) {
            throw new ConfigurationException("O Parâmetro do sisema Painel Multilojas não foi configurado corretamente.");
        }
        return this.parametroSistemaMultiLoja;
    }


    public void setParametroSistemaMultiLoja(ParametroSistemaMultiLoja parametroSistemaMultiLoja) {
        this.parametroSistemaMultiLoja = parametroSistemaMultiLoja;
    }
}
