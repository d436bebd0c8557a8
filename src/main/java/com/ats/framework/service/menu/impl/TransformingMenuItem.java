/*
 * A menu item read from the transforming XML that carries three extra directives. herda names an
 * existing item to copy, while inclui and remove hold regular expressions matched against whole
 * item names to add or drop items. toString prints these fields along with the inherited ones.
 */
package com.ats.framework.service.menu.impl;

public class TransformingMenuItem extends AtsMenuItem
{

    private static final long serialVersionUID = 352710581983845033L;

    private String herda;

    private String inclui;

    private String remove;

    public String getHerda()
    {
        return herda;
    }

    public void setHerda(String herda)
    {
        this.herda = herda;
    }

    public String getInclui()
    {
        return inclui;
    }

    public void setInclui(String inclui)
    {
        this.inclui = inclui;
    }

    public String getRemove()
    {
        return remove;
    }

    public void setRemove(String remove)
    {
        this.remove = remove;
    }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        // Appending the Class object prints it as "class " followed by the full class name.
        sb.append(this.getClass()).append('(');

        sb.append("nome: ").append(this.getNome()).append(", ");
        sb.append("menuPai: ").append(this.getMenuPai()).append(", ");
        sb.append("acao: ").append(this.getAcao()).append(", ");
        sb.append("view: ").append(this.getNomeView()).append(", ");
        sb.append("herda: ").append(this.getHerda()).append(", ");
        sb.append("inclui: ").append(this.getInclui()).append(", ");
        sb.append("remove: ").append(this.getRemove()).append(", ");
        // Children are printed through the collection's toString, so nested items print
        // recursively.
        sb.append("itens: ").append(this.getItens());

        sb.append(')');
        return sb.toString();
    }

}
