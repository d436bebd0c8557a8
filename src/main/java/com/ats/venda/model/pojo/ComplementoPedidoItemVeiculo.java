/*
 * Item complement for vehicle sales that adds only the operation type. It stores the enum name in
 * column tipoOperacaoVendaVeiculo, the same column name the fiscal-note complement uses.
 */
package com.ats.venda.model.pojo;

import com.ats.basico.model.pojo.itemestoque.veiculo.enumeration.TipoOperacaoVendaVeiculo;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class ComplementoPedidoItemVeiculo extends ComplementoPedidoItem implements ComplementoPedItemVeiculo {

    private static final long serialVersionUID = -5834670259510688839L;

    private TipoOperacaoVendaVeiculo tipoOperacaoVenda;

    /**
     * Implements ComplementoPedItemVeiculo so this class and ComplementoPedidoItemNF can be read
     * the same way.
     */
    @Override
    @Column(name = "tipoOperacaoVendaVeiculo")
    @Enumerated(EnumType.STRING)
    public TipoOperacaoVendaVeiculo getTipoOperacaoVenda() {
        return this.tipoOperacaoVenda;
    }

    public void setTipoOperacaoVenda(final TipoOperacaoVendaVeiculo tipoOperacaoVendaVeiculo) {
        this.tipoOperacaoVenda = tipoOperacaoVendaVeiculo;
    }
}
