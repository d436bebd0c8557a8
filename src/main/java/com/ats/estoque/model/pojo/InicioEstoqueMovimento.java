/*
 * Links a stock movement both to the stock start that created it and to the specific
 * ItemInicioEstoque line behind it.
 */
package com.ats.estoque.model.pojo;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;

@Entity
public class InicioEstoqueMovimento extends RelacaoMovimentoEstoque{
    
    private static final long serialVersionUID = 5223688173581537010L;

    private InicioEstoque inicioEstoque;
    
    private ItemInicioEstoque itemInicioEstoque;

    /**
     * Both links are lazy one-to-one associations with default join columns, so each referenced
     * object is fetched only when accessed.
     */
    @OneToOne(fetch=FetchType.LAZY)
    @JoinColumn
    public InicioEstoque getInicioEstoque(){
        return inicioEstoque;
    }

    public void setInicioEstoque(InicioEstoque inicioEstoque){
        this.inicioEstoque = inicioEstoque;
    }
    
    @OneToOne(fetch=FetchType.LAZY)
    @JoinColumn
    public ItemInicioEstoque getItemInicioEstoque(){
        return itemInicioEstoque;
    }

    public void setItemInicioEstoque(ItemInicioEstoque itemInicioEstoque){
        this.itemInicioEstoque = itemInicioEstoque;
    }

}
