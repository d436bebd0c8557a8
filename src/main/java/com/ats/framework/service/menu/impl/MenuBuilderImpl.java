/*
 * Builds a sorted menu tree from the items a MenuLoader supplies, whether they come flat or
 * nested. mapeia flattens every item into a map keyed by its trimmed name, gives nested children
 * their parent's name, and empties each child list. mapeiaHierarquia then rebuilds the tree by
 * attaching each item under the item its menuPai names. The roots are then sorted level by level
 * with MenuComparator. The finished tree is cached and rebuilt when it is missing or the loader
 * reports a reload. getItemView searches it depth-first.
 */
package com.ats.framework.service.menu.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.menu.MenuBuilder;
import com.ats.framework.service.menu.MenuLoader;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import org.apache.log4j.Logger;

public class MenuBuilderImpl implements MenuBuilder {

    /**
     * Orders items by grupo, then ordem, then nome, with nulls converted by NullUtil before
     * comparing. Example: grupo 1 with ordem 9 sorts before grupo 2 with ordem 1, because the
     * group decides first.
     */
    protected static class MenuComparator implements Comparator<AtsMenuItem>, Serializable {

        @Override
        public int compare(AtsMenuItem o1, AtsMenuItem o2) {

            int grupo1 = NullUtil.integerNotNull( o1.getGrupo() );
            int grupo2 = NullUtil.integerNotNull( o2.getGrupo() );
            if ( grupo1 != grupo2 ) {
                return grupo1 - grupo2;
            }

            int ordem1 = NullUtil.integerNotNull( o1.getOrdem() );
            int ordem2 = NullUtil.integerNotNull( o2.getOrdem() );
            if ( ordem1 != ordem2 ) {
                return ordem1 - ordem2;
            }

            String nome1 = NullUtil.stringNotNull( o1.getNome() );
            String nome2 = NullUtil.stringNotNull( o2.getNome() );

            return nome1.compareTo( nome2 );
        }

        private static final long serialVersionUID = 6569004832773562234L;
    }

    private static final Logger logger = Logger.getLogger( MenuBuilderImpl.class );

    private Collection<AtsMenuItem> itens;
    private MenuLoader menuLoader;

    @Override
    public Collection<AtsMenuItem> getItens() {

        logger.debug("Entrando em getItens()");

        if (requerCarregamento()) {
            itens = montaMenu();
        }

        return itens;
    }

    @Override
    public AtsMenuItem getItemView(String nomeView) {
        return getItemView( nomeView, getItens() );
    }

    @Override
    public boolean requerCarregamento() {

        // The loader decides freshness; for AbstractXmlMenuLoader this compares file modification
        // times.
        if ( itens == null || getMenuLoader().requerCarregamento() ) {
            return true;
        }

        return false;
    }

    /**
     * Pre-order, depth-first search that returns the first match. An item matches on nomeView, or
     * on acao when nomeView is empty. nomeView must not be null.
     */
    private AtsMenuItem getItemView(String nomeView, Collection<AtsMenuItem> itens) {

        if ( NullUtil.isEmpty( itens ) )
            return null;

        for ( AtsMenuItem item : itens ) {

            String nome = ( NullUtil.isEmpty( item.getNomeView() ) ? item.getAcao() : item.getNomeView() );
            if ( nomeView.equals(nome) )
                return item;

            AtsMenuItem encontrado = getItemView( nomeView, item.getItens() );
            if ( encontrado != null )
                return encontrado;
        }

        return null;
    }

    protected Collection<AtsMenuItem> montaMenu() {

        logger.debug( "Entrando em montaMenu()" );

        // mapeia changes the items the loader returned: it trims their names, sets menuPai and
        // replaces their child lists.
        Collection<AtsMenuItem> original = getMenuLoader().getItens();
        Collection<AtsMenuItem> destino = new ArrayList<AtsMenuItem>();

        Map<String, AtsMenuItem> mapaOrigem = new HashMap<String, AtsMenuItem>();
        Map<String, AtsMenuItem> mapaDestino = new HashMap<String, AtsMenuItem>();
        mapeia( mapaOrigem, original );
        mapeiaHierarquia( mapaOrigem, mapaDestino );

        // Anything left in mapaOrigem never found its parent, because the parent name does not
        // exist or the parents form a cycle. Such items are logged and left out of the tree.
        if ( !mapaOrigem.isEmpty() ) {
            logger.error( "Detectados itens órfãos de menu: " + mapaOrigem );
        }

        // Only items without menuPai become roots; the rest are reached through their parents.
        for ( AtsMenuItem item : new ArrayList<AtsMenuItem>( mapaDestino.values() ) ) {
            if ( NullUtil.isEmpty( item.getMenuPai() ) ) {
                destino.add( item );
            }
        }

        destino = ordenaItens( destino );

        return destino;
    }

    protected void mapeiaHierarquia(Map<String, AtsMenuItem> mapaOrigem, Map<String, AtsMenuItem> mapaDestino) {

        // First pass: items without a parent are placed directly.
        for ( AtsMenuItem item : new ArrayList<AtsMenuItem>( mapaOrigem.values() ) ) {
            if ( NullUtil.isEmpty( item.getMenuPai() ) ) {
                moveItem( item, mapaOrigem, mapaDestino );
            }
        }

        boolean achou = true;
        // Each pass attaches the items whose parent is already placed, and stops after a pass that
        // attaches nothing. Example: A is a root, B names A and C names B. B attaches; C attaches
        // in the same pass or the next one, and the pass after that finds nothing.
        while( achou ) {
            achou = false;
            for ( AtsMenuItem item : new ArrayList<AtsMenuItem>( mapaOrigem.values() ) ) {
                AtsMenuItem menuPai = mapaDestino.get( item.getMenuPai() );
                if ( menuPai != null ) {
                    // The parent's list was emptied by mapeia, so each child is added once, here.
                    menuPai.getItens().add( item );
                    achou = true;
                    moveItem( item, mapaOrigem, mapaDestino );
                }
            }
        }
    }

    protected void moveItem(AtsMenuItem item, Map<String, AtsMenuItem> mapaOrigem, Map<String, AtsMenuItem> mapaDestino) {
        mapaDestino.put( item.getNome(), item );
        mapaOrigem.remove( item.getNome() );
    }

    protected Collection<AtsMenuItem> ordenaItens(Collection<AtsMenuItem> origem) {
        // The comparator decides order and equality for the TreeSet. Child lists are sorted
        // recursively and replaced with sorted sets.
        Collection<AtsMenuItem> destino = new TreeSet<AtsMenuItem>( new MenuComparator() );
        destino.addAll( origem );
        for ( AtsMenuItem item : origem ) {
            item.setItens( ordenaItens( item.getItens() ) );
        }
        return destino;
    }

    protected void mapeia(Map<String, AtsMenuItem> mapa, Collection<AtsMenuItem> itens) {

        if ( NullUtil.isEmpty( itens ) ) {
            logger.debug( "Nenhum item disponibilizado para o menu." );
            return;
        }

        for ( AtsMenuItem item : itens ) {
            // A null name becomes NullUtil's non-null value before trimming, so blank names still
            // share a map key.
            item.setNome( NullUtil.stringNotNull(item.getNome() ).trim() );
            if ( mapa.get(item.getNome()) != null ) {
                // A duplicate name is only logged. That item and its children are never mapped, so
                // they do not appear in the tree.
                logger.error( "Item de menu com nome repetido: " + item );
            } else {
                mapa.put( item.getNome(), item );
                if ( item.getItens() != null ) {
                    for ( AtsMenuItem subItem : item.getItens() ) {
                        // Nesting sets the parent only when menuPai is empty, so an explicit
                        // menuPai moves a nested child under another item.
                        if ( NullUtil.isEmpty( subItem.getMenuPai() ) ) {
                            subItem.setMenuPai( item.getNome() );
                        }
                    }
                    mapeia( mapa, item.getItens() );
                }

                // The children are already in the map. Emptying the list stops them from appearing
                // twice once mapeiaHierarquia attaches them again by menuPai.
                item.setItens( new ArrayList<AtsMenuItem>() );
            }
        }
    }

    public MenuLoader getMenuLoader() {
        if ( this.menuLoader == null ) {
            throw new ConfigurationException( "MenuLoader não definido." );
        }

        return menuLoader;
    }

    /**
     * Define a origem das opções do menu.
     * @param menuLoader
     */
    public void setMenuLoader(MenuLoader menuLoader) {
        this.menuLoader = menuLoader;
    }
}
