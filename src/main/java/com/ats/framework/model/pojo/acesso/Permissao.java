package com.ats.framework.model.pojo.acesso;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.acesso.PermissaoAcessoCadastro;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Define, para uma tela, se é possível Incluir, Alterar, Excluir ou apenas Consultar.
 *
 *
 */
@Entity
@Table(name = "permissao")
@Audited
public class Permissao extends PersistentImpl implements PermissaoAcessoCadastro {

    private static final long serialVersionUID = -6875847193440317465L;
    private ViewSistema view;
    /**
     * These flags are nullable wrappers with no column constraint or default, so each one may be
     * null. Any code that unboxes them must handle that case.
     */
    private Boolean podeIncluir;
    private Boolean podeAlterar;
    private Boolean podeExcluir;
    private Boolean podeConsultar;
    private Boolean podeImprimir;
    private Acesso acesso;

    /**
     * Obtém a tela de acesso.
     *
     * @return um objeto ViewSistema que contem referência a uma tela do sistema.
     */
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    @ManyToOne(fetch = FetchType.EAGER)
    public ViewSistema getView() {
        // The view relation is audited with NOT_AUDITED as its target mode, so ViewSistema itself
        // has no history. Revisions of this permission point at the current view.
        return view;
    }

    /**
     * Define a tela de acesso.
     *
     * @param view um objeto ViewSistema que contem referência a uma tela do sistema.
     */
    public void setView(ViewSistema view) {
        this.view = view;
    }

    /**
     * Informa se é permitido alterar registros e arquivos.
     *
     * @return <b>True</b> para permitido alterar e <b>False</b> para não permitido.
     */
    @Override
    @Basic
    public Boolean getPodeAlterar() {
        // The getters implement PermissaoAcessoCadastro, so renaming one breaks that contract.
        return podeAlterar;
    }

    /**
     * Define se as permissões de alteração de registros e arquivos.
     *
     * @param podeAlterar Valor que indica se é possível alterar <b>True</b> e <b>False</b> não permite alterar.
     */
    public void setPodeAlterar(Boolean podeAlterar) {
        this.podeAlterar = podeAlterar;
    }

    @Override
    @Basic
    public Boolean getPodeConsultar() {
        return podeConsultar;
    }

    public void setPodeConsultar(Boolean podeConsultar) {
        this.podeConsultar = podeConsultar;
    }

    @Override
    @Basic
    public Boolean getPodeExcluir() {
        return podeExcluir;
    }

    public void setPodeExcluir(Boolean podeExcluir) {
        this.podeExcluir = podeExcluir;
    }

    @Override
    @Basic
    public Boolean getPodeImprimir() {
        return podeImprimir;
    }

    public void setPodeImprimir(Boolean podeImprimir) {
        this.podeImprimir = podeImprimir;
    }

    @Override
    @Basic
    public Boolean getPodeIncluir() {
        return podeIncluir;
    }

    public void setPodeIncluir(Boolean podeIncluir) {
        this.podeIncluir = podeIncluir;
    }

    /**
     * Obtém o perfil de acesso do usuário.(Administrador, Laboratório ...).
     *
     * @return um objeto Acesso representando o acesso do usuário às telas e operações do sistema.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "acesso_id", insertable = false, updatable = false)
    public Acesso getAcesso() {
        // acesso_id is mapped read-only and fetched eagerly. The foreign key is written by
        // Acesso.getPermissoes, not by setAcesso. Unlike the other children, this getter is not
        // @XmlTransient. Serialising from this side does not loop, because Acesso hides its
        // permissions.
        return acesso;
    }

    /**
     * Define o perfil de acesso do usuário (Administrador, Laboratório ...).
     *
     * @param perfil um objeto Acesso representando o acesso do usuário às telas e operações do sistema.
     */
    public void setAcesso(Acesso perfil) {
        this.acesso = perfil;
    }
}
