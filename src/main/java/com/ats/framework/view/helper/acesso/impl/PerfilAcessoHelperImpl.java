/*
 * Backs the form that edits an access profile. It splits the profile's operations into four lists
 * by concrete type for display and copies its permissions into an editable list. Before saving, it
 * merges those lists back into sets on the profile. processaParaExibicao must run before
 * processaParaGravacao, because it creates the lists that processaParaGravacao reads. Reading
 * permissions drops any whose view is neither in the additional views nor found by the menu
 * facade, so both must be configured first.
 */
package com.ats.framework.view.helper.acesso.impl;

import com.ats.financeiro.model.pojo.Operacao;
import com.ats.financeiro.model.pojo.OperacaoDocumentoPagar;
import com.ats.financeiro.model.pojo.OperacaoDocumentoReceber;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.MenuFacade;
import com.ats.framework.model.bo.acesso.PerfilAcessoBO;
import com.ats.framework.model.pojo.acesso.PerfilAcesso;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.acesso.PerfilAcessoHelper;
import com.ats.framework.view.helper.impl.AbstractFormHelper;
import com.google.common.base.Function;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.richfaces.component.SortOrder;

public class PerfilAcessoHelperImpl<Bean extends DialogoManutencaoBean, Pojo extends PerfilAcesso> extends AbstractFormHelper<Bean, Pojo> implements PerfilAcessoHelper<Bean, Pojo> {

    private PerfilAcessoBO<PerfilAcesso> perfilAcessoBO;

    private List<Permissao> permissoes;
    private MenuFacade menuFacade;
    private String rotinaFilter;
    /**
     * Starts unsorted; sortByRotina then alternates it between ascending and descending.
     */
    private SortOrder rotinaOrder = SortOrder.unsorted;
    /**
     * The four operation lists stay null until processaParaExibicao fills them from the profile.
     */
    private List<Operacao> operacoesEntrada;
    private List<Operacao> operacoesSaida;

    private List<Operacao> operacoesEntradaPagar;
    private List<Operacao> operacoesEntradaReceber;

    private List<String> viewsAdicionais;

    @Override
    public void setPermissoes(List<Permissao> permissoes) {
        this.permissoes = permissoes;
    }

    @Override
    public List<Permissao> getPermissoes() {
        // Pruning runs only when there are permissions and the bean's error collection is empty.
        // It edits the held list in place, so later reads and processaParaGravacao see the trimmed
        // list. For example, with permissions for views A and B where only A is in the menu, B is
        // removed.
        if (!NullUtil.isEmpty(this.permissoes) && NullUtil.isEmpty(getBean().getErros())) {
            // Invalid entries are gathered first and removed after the loop, since removing inside
            // the for-each would throw ConcurrentModificationException.
            List<Permissao> rotinasInvalidas = new ArrayList<>();
            for (Permissao permissao : this.permissoes) {
                if (!isViewValida(permissao.getView().getNomeView())) {
                    rotinasInvalidas.add(permissao);
                }
            }
            this.permissoes.removeAll(rotinasInvalidas);
        }
        return this.permissoes;
    }

    public void sortByRotina() {
        // Any state other than ascending, including the initial unsorted, becomes ascending. So
        // the first call sorts ascending, the second descending, and the third ascending again.
        if (this.rotinaOrder.equals(SortOrder.ascending)) {
            setRotinaOrder(SortOrder.descending);
        } else {
            setRotinaOrder(SortOrder.ascending);
        }
    }

    public void processaParaExibicao() {
        this.operacoesSaida = new ArrayList<Operacao>();
        this.operacoesEntrada = new ArrayList<Operacao>();
        this.operacoesEntradaPagar = new ArrayList<Operacao>();
        this.operacoesEntradaReceber = new ArrayList<Operacao>();
        if (getPojo().getOperacoes() != null) {
            List<Operacao> operacoes = new ArrayList<Operacao>(getPojo().getOperacoes());
            // The type checks run in order, so an operation matching several types goes only to
            // the first matching list. An operation matching none is in no list, so
            // processaParaGravacao does not write it back.
            for (Operacao operacao : operacoes) {
                if (operacao instanceof OperacaoSaida) {
                    this.operacoesSaida.add(operacao);
                } else if (operacao instanceof OperacaoEntrada) {
                    this.operacoesEntrada.add(operacao);
                } else if (operacao instanceof OperacaoDocumentoPagar) {
                    this.operacoesEntradaPagar.add(operacao);
                } else if (operacao instanceof OperacaoDocumentoReceber) {
                    this.operacoesEntradaReceber.add(operacao);
                }
            }
        }
        // Resets to an empty list when the profile has no permissions, so a previously loaded
        // profile's permissions are not kept.
        this.permissoes = new ArrayList<Permissao>();
        if (getPojo().getPermissoes() != null) {
            this.permissoes = new ArrayList<Permissao>(getPojo().getPermissoes());
        }
    }

    public void processaParaGravacao() {
        // The union is stored as a set, so an operation held in more than one list is saved once,
        // going by its equals and hashCode. The result replaces the profile's operations entirely.
        Set<Operacao> operacoes = new HashSet<Operacao>();
        operacoes.addAll(new HashSet<Operacao>(this.operacoesSaida));
        operacoes.addAll(new HashSet<Operacao>(this.operacoesEntrada));
        operacoes.addAll(new HashSet<Operacao>(this.operacoesEntradaPagar));
        operacoes.addAll(new HashSet<Operacao>(this.operacoesEntradaReceber));
        getPojo().setOperacoes(operacoes);
        // Reads the field directly rather than through getPermissoes, so no view pruning happens
        // at save time.
        getPojo().setPermissoes(new HashSet<Permissao>(this.permissoes));
    }

    // A view is valid if it is listed as additional or exists in the menu.
    private boolean isViewValida(String nomeView) {
        // Additional views are checked first, so views listed there are accepted without
        // consulting the menu.
        if (getViewsAdicionais().contains(nomeView)) {
            return true;
        }
        return getMenuFacade().getItemView(nomeView) != null ? true : false;
    }

    public List<String> getViewsAdicionais() {
        if (this.viewsAdicionais == null) {
            // Raised when setViewsAdicionais was never called, which makes getPermissoes fail
            // whenever pruning runs.
            throw new ConfigurationException("Lista de views adicionais não informada.");
        }
        return this.viewsAdicionais;
    }

    public void setViewsAdicionais(List<String> viewsAdicionais) {
        // Lists.transform returns a lazy view, so StringUtil.aplicarTrim is applied each time an
        // element is read. Later changes to the passed list also show through.
        this.viewsAdicionais = Lists.transform(viewsAdicionais, new Function<String, String>() {
            @Override
            public String apply(String s) {
                return StringUtil.aplicarTrim(s);
            }
        });
    }

    public void setPerfilAcessoBO(PerfilAcessoBO<PerfilAcesso> perfilAcessoBO) {
        this.perfilAcessoBO = perfilAcessoBO;
    }

    public PerfilAcessoBO<PerfilAcesso> getPerfilAcessoBO() {
        return perfilAcessoBO;
    }

    public void setRotinaFilter(String rotinaFilter) {
        this.rotinaFilter = rotinaFilter;
    }

    public String getRotinaFilter() {
        return rotinaFilter;
    }

    public SortOrder getRotinaOrder() {
        return rotinaOrder;
    }

    public void setRotinaOrder(SortOrder rotinaOrder) {
        this.rotinaOrder = rotinaOrder;
    }

    public void setMenuFacade(MenuFacade menuFacade) {
        this.menuFacade = menuFacade;
    }

    public MenuFacade getMenuFacade() {
        return menuFacade;
    }

    public List<Operacao> getOperacoesEntrada() {
        return operacoesEntrada;
    }

    public void setOperacoesEntrada(List<Operacao> operacoesEntrada) {
        this.operacoesEntrada = operacoesEntrada;
    }

    public List<Operacao> getOperacoesSaida() {
        return operacoesSaida;
    }

    public void setOperacoesSaida(List<Operacao> operacoesSaida) {
        this.operacoesSaida = operacoesSaida;
    }

	public List<Operacao> getOperacoesEntradaPagar() {
		return operacoesEntradaPagar;
	}

	public void setOperacoesEntradaPagar(List<Operacao> operacoesEntradaPagar) {
		this.operacoesEntradaPagar = operacoesEntradaPagar;
	}

	public List<Operacao> getOperacoesEntradaReceber() {
		return operacoesEntradaReceber;
	}

	public void setOperacoesEntradaReceber(List<Operacao> operacoesEntradaReceber) {
		this.operacoesEntradaReceber = operacoesEntradaReceber;
	}
}
