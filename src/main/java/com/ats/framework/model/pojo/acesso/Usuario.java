/*
 * Persistent, audited and full-text indexed record of an ERP login account; it extends Acesso and
 * exposes its permitted Operacao set through AcessoOperacao. It holds credentials, a PerfilAcesso,
 * role flags, discount limits and three separate many-to-many links to Filial, each with its own
 * join table. Every mapping, indexing and XML rule is declared on a getter rather than on a field,
 * so a new attribute needs its annotations on its accessor. The class has no logic of its own, and
 * callers read and write state only through the paired accessors.
 */
package com.ats.framework.model.pojo.acesso;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.financeiro.model.pojo.Operacao;
import com.ats.financeiro.model.pojo.OperacaoECF;
import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.util.enumeration.Cargo;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.annotations.ForeignKey;
import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.IndexedEmbedded;

/**
 * Entidade que mapeia a necessidade de autenticacao no ERP.
 * <p>
 * Um {@link Usuario} pode ter seu acesso autorizado a uma sequencia de {@link Operacao} do sistema que se encontrem agrupadas em um {@link PerfilAcesso}.
 * <p>
 * Cada {@link Usuario} pode ser validado em diferentes {@link Filial}, para
 * tanto ele deve constar na lista de <i>Filiais Autorizadas</i>
 * 
 * @see Acesso
 * @see AcessoOperacao
 * @see Filial
 * 
 */
@Indexed
@Audited
@Entity
@Table(name = "Usuario")
public class Usuario extends Acesso implements AcessoOperacao {

    /**
     * Fixed so that serialized instances stay compatible across builds of the class.
     */
    private static final long serialVersionUID = 5879572698469765831L;

    // Usuario
    private String login;
    private String senha;
    private PerfilAcesso perfil;
    /**
     * These Boolean wrappers may hold null when never set, and unboxing a null into a boolean
     * throws NullPointerException, so comparing with Boolean.TRUE avoids that.
     */
    private Boolean alteraDataMovimento;
    private Collection<Filial> filiais;
    private Vendedor vendedor;
    private Boolean gerente;
    private Boolean gerenteLoja;
    private Boolean operadorCaixa;
    private Cargo cargo;
    private String nome;
    private Boolean bloqueado;
    private Boolean supervisor;
    /**
     * Kept apart from filiais: supervised branches use their own join table, so adding a Filial to
     * filiais does not add it here.
     */
    private List<Filial> filiaisSupervisionadas;
    private Set<Operacao> operacoes;
    /**
     * Plain Double, unlike percMaxDescontoLiquidacao, which is stored as a fixed-scale BigDecimal.
     */
    private Double percMaxDesconto;
    private String senhaOperador;
    private TabelaPreco tabelaPreco;
    private Telefone celular;
    private String email;
    private Set<OperacaoECF> operacoesECF;
    private Boolean possuiAcessoHistoricoECF;
    private Boolean possuiAcessoDashboard;
    private Boolean possuiAcessoChat;
    
    private Boolean temporario;
    private Boolean exigeComputadorCertificado;
    
    private Boolean podeConcederDescontoLiquidacao;
    private BigDecimal percMaxDescontoLiquidacao;
    private Set<Filial> filiaisAcessoLiquidacao;
    private Boolean usaSenhaAlcada;
    
    private Boolean salvarFiltrosAbaPesquisa;
    
    /**
     * JPA needs this no-argument constructor to build instances when it loads rows.
     */
    public Usuario() {

    }

    /**
     * Required and limited to 60 characters; it is indexed through StringFieldBridge so full-text
     * searches can match the name.
     */
    @Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
    @Column(length = 60, nullable= false)
    public String getNome() {
	return nome;
    }

    public void setNome(String nome) {
	this.nome = nome;
    }

    /**
     * Indexed untokenized, so the whole value is stored as a single term and blocked users can be
     * filtered by exact match.
     */
    @Field(index = Index.UN_TOKENIZED)
    public Boolean getBloqueado() {
	return bloqueado;
    }

    public void setBloqueado(Boolean bloqueado) {
	this.bloqueado = bloqueado;
    }

    /**
     * Nome de autenticacao do {@link Usuario}
     * 
     * @return String
     */
    @Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
    @Column(length = 25, unique = true, nullable = false, updatable = false)
    public String getLogin() {
	// The column is unique and not updatable, so the value written on insert stays in the row and
	// later setLogin calls are left out of UPDATE statements.
	return login;
    }

    public void setLogin(String login) {
	this.login = login;
    }

    /**
     * <i>Senha de Autenticacao</i> do {@link Usuario}
     * 
     * @return String
     */
    @Column(length = 40, nullable = false)
    public String getSenha() {
	// The column holds at most 40 characters and forbids null.
	return senha;
    }

    public void setSenha(String senha) {
	this.senha = senha;
    }

    /**
     * Perfil de acesso do {@link Usuario}, para que desta forma varias
     * operacoes podem ser autorizadas com um unico parametro basico
     * 
     * @return {@link PerfilAcesso}
     */
    @IndexedEmbedded
    @ManyToOne(fetch = FetchType.EAGER)
    public PerfilAcesso getPerfil() {
	// Loaded eagerly with the user and embedded in the user's index document, so fields indexed on
	// PerfilAcesso can be searched from Usuario.
	return perfil;
    }

    public void setPerfil(PerfilAcesso perfil) {
	this.perfil = perfil;
    }

    /**
     * Cada {@link Usuario} deve estar cadastrado em uma ou mais {@link Filial}
     * para <i>autorizar</i> o seu acesso.
     * 
     * @return Collection<{@link Filial}>
     */
    @XmlTransient
    @ManyToMany
    @JoinTable(name = "Usuario_Filial_acesso")
    public Collection<Filial> getFiliais() {
	// Mapped through the join table Usuario_Filial_acesso and left out of JAXB XML output.
	return filiais;
    }

    public void setFiliais(Collection<Filial> filiais) {
	this.filiais = filiais;
    }

    /**
     * Indica que o usuario esta <b>liberado</b> para alterar a data de
     * movimento do sistema.
     * 
     * @return Boolean
     */
    @Basic
    public Boolean getAlteraDataMovimento() {
	return alteraDataMovimento;
    }

    public void setAlteraDataMovimento(Boolean alteraDataMovimento) {
	this.alteraDataMovimento = alteraDataMovimento;
    }

    /**
     * Loaded lazily, so reading it outside an open session can fail if the proxy was never
     * initialized.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    public Vendedor getVendedor() {
	return vendedor;
    }

    public void setVendedor(Vendedor vendedor) {
	this.vendedor = vendedor;
    }

    /**
     * Stored as the constant's ordinal position, so reordering or inserting Cargo constants
     * changes the meaning of rows already saved.
     */
    @Enumerated(EnumType.ORDINAL)
    public Cargo getCargo() {
	return cargo;
    }

    public void setCargo(Cargo cargo) {
	this.cargo = cargo;
    }

    public Boolean getGerente() {
        return gerente;
    }

    public void setGerente(Boolean gerente) {
        this.gerente = gerente;
    }
 
    public Boolean getGerenteLoja() {
        return gerenteLoja;
    }

    public void setGerenteLoja(Boolean gerenteLoja) {
        this.gerenteLoja = gerenteLoja;
    }

    public Boolean getSupervisor() {
        return supervisor;
    }

    public void setSupervisor(Boolean supervisor) {
        this.supervisor = supervisor;
    }

    public Boolean getOperadorCaixa() {
	return operadorCaixa;
    }

    public void setOperadorCaixa(Boolean operadorCaixa) {
	this.operadorCaixa = operadorCaixa;
    }

    /**
     * Uses its own join table, Usuario_Filial_supervisao, and because no fetch type is given it
     * takes the JPA default of lazy loading for many-to-many.
     */
    @ManyToMany
    @JoinTable(name = "Usuario_Filial_supervisao")
    public List<Filial> getFiliaisSupervisionadas() {
        return filiaisSupervisionadas;
    }

    public void setFiliaisSupervisionadas(List<Filial> filiaisSupervisionadas) {
        this.filiaisSupervisionadas = filiaisSupervisionadas;
    }

    /**
     * Implements AcessoOperacao; it is loaded lazily, excluded from XML, and uses a default join
     * table because none is named.
     */
    @Override
    @XmlTransient
    @ManyToMany(fetch = FetchType.LAZY)
    public Set<Operacao> getOperacoes() {
	return operacoes;
    }

    @Override
    public void setOperacoes(Set<Operacao> operacoes) {
	this.operacoes = operacoes;
    }

    public void setSenhaOperador(String senhaOperador) {
	this.senhaOperador = senhaOperador;
    }

    public String getSenhaOperador() {
	return senhaOperador;
    }
    
    public void setPercMaxDesconto(Double percMaxDesconto) {
        this.percMaxDesconto = percMaxDesconto;
    }

    public Double getPercMaxDesconto() {
	return percMaxDesconto;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    public TabelaPreco getTabelaPreco() {
	return tabelaPreco;
    }

    public void setTabelaPreco(TabelaPreco tabelaPreco) {
	this.tabelaPreco = tabelaPreco;
    }

    /**
     * Cascade ALL ties the Telefone to the user: persisting, merging or removing a Usuario does
     * the same to its celular, which is linked through column celular_id with foreign key
     * FK_USUARIO_CELULAR.
     */
    @OneToOne(cascade=CascadeType.ALL)
    @JoinColumn(name="celular_id")
    @ForeignKey(name="FK_USUARIO_CELULAR")
    public Telefone getCelular() {
	return celular;
    }

    public void setCelular(Telefone celular) {
	this.celular = celular;
    }

    /**
     * Optional and limited to 200 characters; it is indexed the same way as nome and login.
     */
    @Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
    @Column(length = 200)
    public String getEmail() {
	return email;
    }

    public void setEmail(String email) {
	this.email = email;
    }

    /**
     * Lazy and excluded from XML; no join table is named, so the provider's default name is used.
     */
    @XmlTransient
    @ManyToMany(fetch = FetchType.LAZY)
    public Set<OperacaoECF> getOperacoesECF() {
        return operacoesECF;
    }

    public void setOperacoesECF(Set<OperacaoECF> operacoesECF) {
        this.operacoesECF = operacoesECF;
    }

    public Boolean getPossuiAcessoHistoricoECF() {
	return possuiAcessoHistoricoECF;
    }

    public void setPossuiAcessoHistoricoECF(Boolean possuiAcessoHistoricoECF) {
	this.possuiAcessoHistoricoECF = possuiAcessoHistoricoECF;
    }

    /**
     * This is the only Boolean column here declared not-null, so it must be set before the user is
     * saved.
     */
    @Column(nullable = false)
    public Boolean getPossuiAcessoDashboard() {
	return possuiAcessoDashboard;
    }

    public void setPossuiAcessoDashboard(Boolean possuiAcessoDashboard) {
	this.possuiAcessoDashboard = possuiAcessoDashboard;
    }

    /**
     * Indexed untokenized, so searches can filter temporary accounts by exact value.
     */
    @Field(index = Index.UN_TOKENIZED)
    public Boolean getTemporario() {
	return temporario;
    }

    public void setTemporario(Boolean temporario) {
	this.temporario = temporario;
    }

    public Boolean getExigeComputadorCertificado() {
        return exigeComputadorCertificado;
    }

    public void setExigeComputadorCertificado(Boolean exigeComputadorCertificado) {
        this.exigeComputadorCertificado = exigeComputadorCertificado;
    }

    public Boolean getPossuiAcessoChat() {
        return possuiAcessoChat;
    }

    public void setPossuiAcessoChat(Boolean possuiAcessoChat) {
        this.possuiAcessoChat = possuiAcessoChat;
    }
    

	public Boolean getPodeConcederDescontoLiquidacao() {
		return podeConcederDescontoLiquidacao;
	}

	public void setPodeConcederDescontoLiquidacao(Boolean podeConcederDescontoLiquidacao) {
		this.podeConcederDescontoLiquidacao = podeConcederDescontoLiquidacao;
	}
	
	/**
	 * Stored with precision 15 and scale 4, which allows up to 11 digits before the point and 4
	 * after, so 12.5 is saved as 12.5000.
	 */
	@Column(precision = 15, scale = 4)
	public BigDecimal getPercMaxDescontoLiquidacao() {
		return percMaxDescontoLiquidacao;
	}

	public void setPercMaxDescontoLiquidacao(BigDecimal percMaxDescontoLiquidacao) {
		this.percMaxDescontoLiquidacao = percMaxDescontoLiquidacao;
	}

	/**
	 * Third link to Filial, with the join table usuario_filial_acesso_liquidacao, independent of
	 * filiais and filiaisSupervisionadas.
	 */
	@XmlTransient
	@ManyToMany(fetch = FetchType.LAZY)
    @JoinTable(name = "usuario_filial_acesso_liquidacao")
	public Set<Filial> getFiliaisAcessoLiquidacao() {
		return filiaisAcessoLiquidacao;
	}

	public void setFiliaisAcessoLiquidacao(Set<Filial> filiaisAcessoLiquidacao) {
		this.filiaisAcessoLiquidacao = filiaisAcessoLiquidacao;
	}

	public Boolean getUsaSenhaAlcada() {
		return usaSenhaAlcada;
	}

	public void setUsaSenhaAlcada(Boolean usaSenhaAlcada) {
		this.usaSenhaAlcada = usaSenhaAlcada;
	}

	public Boolean getSalvarFiltrosAbaPesquisa() {
		return salvarFiltrosAbaPesquisa;
	}

	public void setSalvarFiltrosAbaPesquisa(Boolean salvarFiltrosAbaPesquisa) {
		this.salvarFiltrosAbaPesquisa = salvarFiltrosAbaPesquisa;
	}
	
}
