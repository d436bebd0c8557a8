/*
 * Records a serial number entered for one ItemInicioEstoque line, with its SerialAtributos
 * embedded in the same table.
 */
package com.ats.estoque.model.pojo;

import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

@Entity
public class InicioEstoqueSerial extends RelacaoSerial{

    private static final long serialVersionUID = -6105107553359704279L;
    
    private ItemInicioEstoque itemInicioEstoque;
    
    private SerialAtributos atributos;

    @ManyToOne(fetch=FetchType.LAZY)
    public ItemInicioEstoque getItemInicioEstoque(){
        return itemInicioEstoque;
    }

    public void setItemInicioEstoque(ItemInicioEstoque itemInicioEstoque){
        this.itemInicioEstoque = itemInicioEstoque;
    }

    /**
     * Creates an empty SerialAtributos on first access when none is held, so this getter never
     * returns null and callers can fill in attributes at once.
     */
    @Embedded
    public SerialAtributos getAtributos() {
        if(atributos == null){
            atributos = new SerialAtributos();
        }
        return atributos;
    }

    public void setAtributos(SerialAtributos atributos){
        this.atributos = atributos;
    }
    
}
