package com.ats.basico.model.pojo;

import com.ats.basico.model.pojo.enumeration.Operadora;
import com.ats.basico.model.pojo.enumeration.RegimeEspecialTributario;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.enumeration.RegionalTelefonia;
import com.ats.framework.model.pojo.PeriodoHora;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.Imagem;

import java.math.BigDecimal;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.IndexedEmbedded;

/**
 * Classe que define o cadastro Filial do sistema.
 */
@Audited
@Indexed
@Entity
public class Filial extends Pessoa implements PessoaEnvioEmail {

    private static final long serialVersionUID = 3971788057614587464L;

    /**
     * Mappings in this class are declared on the getters; keep new ones there so every property is
     * read the same way. Empresa loads lazily, and its indexed fields are copied into this
     * branch's search document under the empresa. prefix.
     */
    private Empresa empresa;
    private String inscricaoCRC;
    /**
     * Stored as the enum constant name in a 22-character column. No constant may be longer than 22
     * characters, and renaming a constant leaves existing rows with names that no longer match.
     */
    private RegimeTributario regimeTributario;
    /**
     * Audit revisions keep only the reference to Cnae, not its history, so an old revision shows
     * the Cnae as it is now. The same holds for tipoLoja.
     */
    private Cnae cnae;
    /**
     * These flags are Boolean wrappers, so null is a third state distinct from false. Unboxing one
     * without a null check throws.
     */
    private Boolean aproveitaCredito;
    /**
     * Kept with 2 decimals and at most 8 integer digits, so the largest value is 99999999.99. A
     * rate such as 1.875 does not keep its third decimal.
     */
    private BigDecimal aliquotaCredito;
    private Boolean incentivoCultural;
    /**
     * Same rule as regimeTributario: the constant name is stored in at most 22 characters.
     */
    private RegimeEspecialTributario regimeEspecTribut;
    /**
     * The constant name is stored in 2 characters, so every RegionalTelefonia name must fit.
     */
    private RegionalTelefonia regional;
    /**
     * At most 25 characters.
     */
    private String custCode;
    private TipoLoja tipoLoja;
    private Boolean telefonia;
    /**
     * The constant name is stored in 6 characters, so every Operadora name must fit.
     */
    private Operadora operadora;
    private Usuario usuarioGerenteLoja;
    /**
     * Every operation cascades to the image, so deleting the branch deletes its Imagem. One Imagem
     * must not be shared with another owner. Like cnae, its history is not audited.
     */
    private Imagem logomarca;
    /**
     * At most 3 characters. It is indexed as a single untokenized term, so a search matches only
     * the whole code.
     */
    private String codigoFilial;
    /**
     * Loaded eagerly with every Filial, with every operation cascaded. The column is named
     * configenvioemail_id explicitly, so renaming the property does not move it.
     */
    private ConfigEnvioEmail configEnvioEmail;
    /**
     * The three periods share the PeriodoHora embeddable, so each one overrides horaInicio and
     * horaFinal with its own column names. Without the overrides they would collide on the same
     * columns. The override names must match the PeriodoHora property names.
     */
    private PeriodoHora funcionamentoSegundaSexta;
    private PeriodoHora funcionamentoSabado;
    private PeriodoHora funcionamentoDomingo;
    /**
     * At most 10 characters.
     */
    private String centroCusto;
    private Boolean centroDeDistribuicao;
    private Boolean filialPilkington;

	public Filial() {
		super();
	}

	/**
	 * @return the empresa
	 */
	@IndexedEmbedded
    @ManyToOne(fetch = FetchType.LAZY)
	public Empresa getEmpresa() {
		return empresa;
	}

	/**
	 * @param empresa the empresa to set
	 */
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

    /**
     * @return the inscricaoCRC
     */
    @Column(length = 15)
    public String getInscricaoCRC() {
        return inscricaoCRC;
    }

    /**
     * @param inscricaoCRC the inscricaoCRC to set
     */
    public void setInscricaoCRC(String inscricaoCRC) {
        this.inscricaoCRC = inscricaoCRC;
    }

	/**
	 * @return the regimeTributario
	 */
    @Column(length = 22)
    @Enumerated(EnumType.STRING)
	public RegimeTributario getRegimeTributario() {
		return regimeTributario;
	}

	/**
	 * @param regimeTributario the regimeTributario to set
	 */
	public void setRegimeTributario(RegimeTributario regimeTributario) {
		this.regimeTributario = regimeTributario;
	}

    /**
     * @return the cnae
     */
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    @ManyToOne(fetch = FetchType.LAZY)
    public Cnae getCnae() {
        return cnae;
    }

    /**
     * @param cnae the cnae to set
     */
    public void setCnae(Cnae cnae) {
        this.cnae = cnae;
    }

    /**
     * @param aproveitaCredito the aproveitaCredito to set
     */
    public void setAproveitaCredito(Boolean aproveitaCredito) {
        this.aproveitaCredito = aproveitaCredito;
    }

    /**
     * @return the aproveitaCredito
     */
    public Boolean getAproveitaCredito() {
        return aproveitaCredito;
    }

    /**
     * @param aliquotaCredito the aliquotaCredito to set
     */
    public void setAliquotaCredito(BigDecimal aliquotaCredito) {
        this.aliquotaCredito = aliquotaCredito;
    }

    /**
     * @return the aliquotaCredito
     */
    @Column(precision = 10, scale = 2)
    public BigDecimal getAliquotaCredito() {
        return aliquotaCredito;
    }

    /**
     * @param incentivoCultural the incentivoCultural to set
     */
    public void setIncentivoCultural(Boolean incentivoCultural) {
        this.incentivoCultural = incentivoCultural;
    }

    /**
     * @return the incentivoCultural
     */
    public Boolean getIncentivoCultural() {
        return incentivoCultural;
    }

    /**
     * @return the regimeEspecTrib
     */
    @Column(length = 22)
    @Enumerated(EnumType.STRING)
    public RegimeEspecialTributario getRegimeEspecTribut() {
        return regimeEspecTribut;
    }

    /**
     * @param regimeEspecTrib the regimeEspecTrib to set
     */
    public void setRegimeEspecTribut(RegimeEspecialTributario regimeEspecTrib) {
        this.regimeEspecTribut = regimeEspecTrib;
    }

    /**
     * @return the regional
     */
    @Enumerated(EnumType.STRING)
    @Column(length = 2)
    public RegionalTelefonia getRegional() {
        return regional;
    }

    /**
     * @param regional the regional to set
     */
    public void setRegional(RegionalTelefonia regional) {
        this.regional = regional;
    }

    /**
     * @return the custCode
     */
    @Column(length = 25)
    public String getCustCode() {
        return custCode;
    }

    /**
     * @param custCode the custCode to set
     */
    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }
    
    /**
     * @param tipoLoja the tipoLoja to set
     */
    public void setTipoLoja(TipoLoja tipoLoja) {
        this.tipoLoja = tipoLoja;
    }

    /**
     * @return the tipoLoja
     */
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    @ManyToOne(fetch = FetchType.LAZY)
    public TipoLoja getTipoLoja() {
        return tipoLoja;
    }

    /**
     * @param telefonia the telefonia to set
     */
    public void setTelefonia(Boolean telefonia) {
        this.telefonia = telefonia;
    }

    /**
     * @return the telefonia
     */
    public Boolean getTelefonia() {
        return telefonia;
    }

    /**
     * @param operadora the operadora to set
     */
    public void setOperadora(Operadora operadora) {
        this.operadora = operadora;
    }

    /**
     * @return the operadora
     */
    @Enumerated(EnumType.STRING)
    @Column(length = 6)
    public Operadora getOperadora() {
        return operadora;
    }

    /**
     * @return the usuarioGerenteLoja
     */
    @ManyToOne(fetch = FetchType.LAZY)
    public Usuario getUsuarioGerenteLoja() {
        return usuarioGerenteLoja;
    }

    /**
     * @param usuarioGerenteLoja the usuarioGerenteLoja to set
     */
    public void setUsuarioGerenteLoja(Usuario usuarioGerenteLoja) {
        this.usuarioGerenteLoja = usuarioGerenteLoja;
    }

    /**
     * @return the logomarca
     */
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    @OneToOne(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
    public Imagem getLogomarca() {
        return logomarca;
    }

    /**
     * @param logomarca the logomarca to set
     */
    public void setLogomarca(Imagem logomarca) {
        this.logomarca = logomarca;
    }

    /**
     * @return the codigoFilial
     */
    @Field(index = Index.UN_TOKENIZED)
    @Column(length = 3)
    public String getCodigoFilial() {
        return codigoFilial;
    }

    /**
     * @param codigoFilial the codigoFilial to set
     */
    public void setCodigoFilial(String codigoFilial) {
        this.codigoFilial = codigoFilial;
    }

	@Override
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@OneToOne(cascade=CascadeType.ALL, fetch=FetchType.EAGER)
    @JoinColumn(name="configenvioemail_id")
	public ConfigEnvioEmail getConfigEnvioEmail() {
		return configEnvioEmail;
	}

	@Override
	public void setConfigEnvioEmail(ConfigEnvioEmail configEnvioEmail) {
		this.configEnvioEmail = configEnvioEmail;
	}

    /**
     * @return the funcionamentoSegundaSexta
     */
    @Embedded
    @AttributeOverrides({@AttributeOverride(name = "horaInicio", column = @Column(name = "funcionamentoSegundaSextaHoraInicio")),
            @AttributeOverride(name = "horaFinal", column = @Column(name = "funcionamentoSegundaSextaHoraFinal"))})
    public PeriodoHora getFuncionamentoSegundaSexta() {
        return funcionamentoSegundaSexta;
    }

    /**
     * @param funcionamentoSegundaSexta the funcionamentoSegundaSexta to set
     */
    public void setFuncionamentoSegundaSexta(PeriodoHora funcionamentoSegundaSexta) {
        this.funcionamentoSegundaSexta = funcionamentoSegundaSexta;
    }

    /**
     * @return the funcionamentoSabado
     */
    @Embedded
    @AttributeOverrides({@AttributeOverride(name = "horaInicio", column = @Column(name = "funcionamentoSabadoHoraInicio")),
            @AttributeOverride(name = "horaFinal", column = @Column(name = "funcionamentoSabadoHoraFinal"))})
    public PeriodoHora getFuncionamentoSabado() {
        return funcionamentoSabado;
    }

    /**
     * @param funcionamentoSabado the funcionamentoSabado to set
     */
    public void setFuncionamentoSabado(PeriodoHora funcionamentoSabado) {
        this.funcionamentoSabado = funcionamentoSabado;
    }

    /**
     * @return the funcionamentoDomingo
     */
    @Embedded
    @AttributeOverrides({@AttributeOverride(name = "horaInicio", column = @Column(name = "funcionamentoDomingoHoraInicio")),
            @AttributeOverride(name = "horaFinal", column = @Column(name = "funcionamentoDomingoHoraFinal"))})
    public PeriodoHora getFuncionamentoDomingo() {
        return funcionamentoDomingo;
    }

    /**
     * @param funcionamentoDomingo the funcionamentoDomingo to set
     */
    public void setFuncionamentoDomingo(PeriodoHora funcionamentoDomingo) {
        this.funcionamentoDomingo = funcionamentoDomingo;
    }

    /**
     * @return the centroCusto
     */
    @Column(length = 10)
    public String getCentroCusto() {
        return centroCusto;
    }

    /**
     * @param centroCusto the centroCusto to set
     */
    public void setCentroCusto(String centroCusto) {
        this.centroCusto = centroCusto;
    }

    /**
     * @return the centroDeDistribuicao
     */
    @Column
    public Boolean getCentroDeDistribuicao() {
        return centroDeDistribuicao;
    }

    /**
     * @param centroDeDistribuicao the centroDeDistribuicao to set
     */
    public void setCentroDeDistribuicao(Boolean centroDeDistribuicao) {
        this.centroDeDistribuicao = centroDeDistribuicao;
    }

    /**
     * @return the filialPilkington
     */
    @Column
    public Boolean getFilialPilkington() {
        return filialPilkington;
    }

    /**
     * @param filialPilkington the filialPilkington to set
     */
    public void setFilialPilkington(Boolean filialPilkington) {
        this.filialPilkington = filialPilkington;
    }
}
