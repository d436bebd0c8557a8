/*
 * Audited entity linked one-to-one to a DocumentoProprioEntrada. It holds numero, dataRegistro,
 * the desembaraco state, place and date, valorARFMM, viaTransporte, and an owned list of
 * ItemDeclaracaoImportacao. All required columns are marked nullable=false on the getters.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.basico.model.pojo.Estado;
import com.ats.documentofiscal.model.pojo.enumeration.ViaTransporte;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class DeclaracaoImportacao extends PersistentImpl{
	
	private static final long serialVersionUID = 7103278964959382319L;
	
	private DocumentoProprioEntrada documento;
	private String numero;
	private Date dataRegistro;
	private Estado ufDesembaraco;
	private String localDesembaraco;
	private Date dataDesembaraco;
	private BigDecimal valorARFMM;
	private ViaTransporte viaTransporte;
	
	private List<ItemDeclaracaoImportacao> itens;
	
	/**
	 * Owning side: the documento_id column is in this table. It is lazy, so the document loads on
	 * first access.
	 */
	@OneToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="documento_id")
	public DocumentoProprioEntrada getDocumento() {
		return documento;
	}
	
	public void setDocumento(DocumentoProprioEntrada documento) {
		this.documento = documento;
	}
	
	/**
	 * Required, at most 12 characters.
	 */
	@Column(nullable=false, length=12)
	public String getNumero() {
		return numero;
	}
	
	public void setNumero(String numero) {
		this.numero = numero;
	}

	/**
	 * DATE drops the time of day, so an afternoon registration is stored as that day only.
	 */
	@Column(nullable=false)
	@Temporal(TemporalType.DATE)
	public Date getDataRegistro() {
		return dataRegistro;
	}
	
	public void setDataRegistro(Date dataRegistro) {
		this.dataRegistro = dataRegistro;
	}

	/**
	 * Lazy, so the Estado row is fetched on first access.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	public Estado getUfDesembaraco() {
		return ufDesembaraco;
	}

	public void setUfDesembaraco(Estado ufDesembaraco) {
		this.ufDesembaraco = ufDesembaraco;
	}

	@Column(nullable=false, length=100)
	public String getLocalDesembaraco() {
		return localDesembaraco;
	}

	public void setLocalDesembaraco(String localDesembaraco) {
		this.localDesembaraco = localDesembaraco;
	}

	/**
	 * Required; as with dataRegistro, only the date is kept.
	 */
	@Column(nullable=false)
	@Temporal(TemporalType.DATE)
	public Date getDataDesembaraco() {
		return dataDesembaraco;
	}

	public void setDataDesembaraco(Date dataDesembaraco) {
		this.dataDesembaraco = dataDesembaraco;
	}

	/**
	 * Optional, unlike the other scalar columns; it keeps two decimals and up to 13 integer
	 * digits.
	 */
	@Column(precision=15, scale=2)
	public BigDecimal getValorARFMM() {
		return valorARFMM;
	}

	public void setValorARFMM(BigDecimal valorARFMM) {
		this.valorARFMM = valorARFMM;
	}

	/**
	 * Stored by constant name, so renaming a ViaTransporte constant breaks rows that hold the old
	 * name.
	 */
	@Enumerated(EnumType.STRING)
	public ViaTransporte getViaTransporte() {
		return viaTransporte;
	}

	public void setViaTransporte(ViaTransporte viaTransporte) {
		this.viaTransporte = viaTransporte;
	}

	/**
	 * Inverse side: each item's declaracaoImportacao must point to this declaration for its
	 * foreign key to be written. Cascade ALL saves and deletes items along with the declaration,
	 * and orphanRemoval deletes any item removed from this list. The field starts null, so a new
	 * declaration needs a list set before items are added.
	 */
	@OneToMany(mappedBy="declaracaoImportacao", fetch=FetchType.LAZY, cascade=CascadeType.ALL, orphanRemoval=true)
	public List<ItemDeclaracaoImportacao> getItens() {
		return itens;
	}
	
	public void setItens(List<ItemDeclaracaoImportacao> itens) {
		this.itens = itens;
	}
		
}
