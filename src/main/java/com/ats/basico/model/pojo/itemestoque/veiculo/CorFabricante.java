/*
 * Audited, search-indexed JPA entity pairing a short colour code with a Fabricante. The inherited
 * nome column is overridden to hold at most 40 characters and to be not null.
 */
package com.ats.basico.model.pojo.itemestoque.veiculo;

import com.ats.basico.model.pojo.CadastroBase;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.framework.model.dao.search.impl.EmbeddedFieldBridge;

import javax.persistence.AttributeOverride;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.Parameter;

@Entity
@Audited
@Indexed
@AttributeOverride(name = "nome", column = @Column(length = 40, nullable = false))
public class CorFabricante extends CadastroBase {
    private static final long serialVersionUID = -864669089682752289L;
    private String codigo;
    private Fabricante fabricante;

    /**
     * Indexed untokenized, so a search matches the whole code as one term; the column holds at
     * most 4 characters.
     */
    @Field(index = Index.UN_TOKENIZED)
    @Column(length = 4)
    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    /**
     * The relation loads lazily, and Envers records the reference without auditing Fabricante
     * itself. In the index it is written through EmbeddedFieldBridge with the parameter
     * fields=nome.
     */
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    @Field(bridge = @FieldBridge(impl = EmbeddedFieldBridge.class, params = @Parameter(name = "fields", value = "nome")))
    @ManyToOne(fetch = FetchType.LAZY)
    public Fabricante getFabricante() {
        return fabricante;
    }

    public void setFabricante(Fabricante fabricante) {
        this.fabricante = fabricante;
    }
}
