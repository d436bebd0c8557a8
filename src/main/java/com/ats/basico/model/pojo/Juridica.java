package com.ats.basico.model.pojo;

import com.ats.framework.model.dao.search.impl.StringSortBridge;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Fields;
import org.hibernate.search.annotations.Index;

/**
 * Classe que define o cadastro pessoa jurídica do sistema.
 *
 */
@Audited
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
public class Juridica extends TipoPessoa {

    private static final long serialVersionUID = -6135737255582872316L;
    
    /**
     * At most 60 characters. It is also indexed into nomeFantasia-sort for ordering, and queries
     * must use that literal name.
     */
    private String nomeFantasia;
    /**
     * Fourteen characters hold the 14 CNPJ digits only; a formatted value such as
     * 00.000.000/0000-00 has 18 and does not fit. It is indexed twice: in the default analyzed
     * field for search, and in the untokenized cnpjcpf-sort field for ordering, which queries must
     * name literally.
     */
    private String cnpj;
    /**
     * At most 14 characters.
     */
    private String inscricaoMunicipal;
   	/**
   	 * At most 80 characters.
   	 */
   	private String homePage;

    /**
     * @return the cnpj
     */
    @Fields ({
        @Field
        ,@Field(name = "cnpjcpf-sort", index = Index.UN_TOKENIZED,
        bridge = @FieldBridge(impl = StringSortBridge.class))
    })
    @Column(length = 14)            
    public String getCnpj() {
        return cnpj;
    }

    /**
     * @param cnpj the cnpj to set
     */
    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    /**
     * @return the homePage
     */
    @Column(length = 80)
    public String getHomePage() {
        return homePage;
    }

    /**
     * @param homePage the homePage to set
     */
    public void setHomePage(String homePage) {
        this.homePage = homePage;
    }

    /**
	 * @return the inscricaoMunicipal
	 */
	@Column(length=14)
	public String getInscricaoMunicipal() {
		return inscricaoMunicipal;
	}

	/**
	 * @param inscricaoMunicipal the inscricaoMunicipal to set
	 */
	public void setInscricaoMunicipal(String inscricaoMunicipal) {
		this.inscricaoMunicipal = inscricaoMunicipal;
	}
    /**
     * @return the nomeFantasia
     */
    @Fields({
        @Field
        , @Field(name = "nomeFantasia-sort", index = Index.UN_TOKENIZED, bridge = @FieldBridge(impl = StringSortBridge.class))
    })
    @Column(length = 60)
    public String getNomeFantasia() {
        return nomeFantasia;
    }

    /**
     * @param nomeFantasia the nomeFantasia to set
     */
    public void setNomeFantasia(String nomeFantasia) {
        this.nomeFantasia = nomeFantasia;
    }
}
