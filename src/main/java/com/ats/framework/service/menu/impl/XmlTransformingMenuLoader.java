/*
 * Builds a menu by applying TransformingMenuItem entries read from XML to the items of a
 * MenuSource. Entries are applied in order. An entry with a nome or herda yields a new item:
 * either a copy of the inherited item with the entry's properties copied on, or a fresh item.
 * inclui adds copies of every source item whose name fully matches its regex. remove drops
 * already-produced items whose names match. Source items are indexed by name across all levels, so
 * directives reach items at any depth. Nested entries recurse through the same method, starting
 * from the inherited item's children.
 */
package com.ats.framework.service.menu.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.MenuException;
import com.ats.framework.service.menu.MenuSource;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.LogUtil;
import com.ats.framework.util.NullUtil;
import com.thoughtworks.xstream.XStream;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Esta classe faz uma leitura do arquivo de menu definindo novos componentes
 * baseados em componentes originais através de substituição ou inclusão.
 * 
 * 
 */
public class XmlTransformingMenuLoader extends AbstractXmlMenuLoader
{

    private static final Logger logger = LoggerFactory.getLogger(XmlTransformingMenuLoader.class);

    /**
     * Must be set before loading; getMenuSource throws ConfigurationException while it is null.
     */
    private MenuSource menuSource;

    @SuppressWarnings("unchecked")
    @Override
    protected void processa(Collection lista, Object obj)
    {

        logger.debug("Entrando em processa(..., ...)");
        LogUtil.traceDumpXML(logger, "lista", lista);
        LogUtil.traceDumpXML(logger, "objeto", obj);

        if (obj instanceof Collection)
        {

            lista.addAll((Collection<?>) obj);

        } else if (obj instanceof AtsMenuItem)
        {

            lista.add((AtsMenuItem) obj);

        } else
        {

            throw new MenuException(new StringBuilder(
                    "Tipo incompatível. A classe não é um elemento de menu: ").append(
                    obj.getClass()).toString());

        }

    }

    @Override
    protected void configuraLeitorXML(XStream streamer)
    {
        streamer.alias("menus", ArrayList.class);
        // Items are read as TransformingMenuItem, so the herda, inclui and remove fields are
        // filled from the XML.
        streamer.alias("item", TransformingMenuItem.class);

        //Os itens filhos são lidos em uma lista sob o nome genérico "itens"
        streamer.addImplicitCollection(TransformingMenuItem.class, "itens");

        streamer.addDefaultImplementation(ArrayList.class, Collection.class);

    }

    @Override
    protected Collection<AtsMenuItem> processaLista(Collection lista)
    {
        
        // With no entries, the source menu is returned as the source gives it, without
        // normalisation or copying.
        if(NullUtil.isEmpty(lista))
        {
            return getMenuSource().getItens();
        }
        
        return processaLista(lista, getMenuSource().getItens());
    }

    protected Collection<AtsMenuItem> processaLista(Collection<TransformingMenuItem> transform, Collection<AtsMenuItem> original)
    {

        logger.debug("Entrando em processaLista(..., ...)");

        if (transform == null) return original;

        // Every level's children become a LinkedList, and a null children collection becomes an
        // empty list. The index and later copies rely on this.
        original = normalizaColecoes(original);

        Map<String, AtsMenuItem> mapaOrigem = mapeia(original);

        return processaLista(transform, mapaOrigem, null);

    }

    protected Collection<AtsMenuItem> processaLista(Collection<TransformingMenuItem> transform, Map<String, AtsMenuItem> original, Collection<AtsMenuItem> existentes)
    {

        logger.debug("Entrando em processaLista(..., ..., ...)");


        // For nested entries, destino starts from the inherited item's children, so nested inclui
        // and remove add to or remove from those.
        Collection<AtsMenuItem> destino = new LinkedList<AtsMenuItem>();

        if (!NullUtil.isEmpty(existentes)) destino.addAll(existentes);

        for (TransformingMenuItem item : transform)
        {

            // An entry with neither nome nor herda acts only through inclui or remove. For
            // example, an item holding only inclui "cad.*" adds copies and nothing else.
            if(!NullUtil.isEmpty(item.getNome()) || !NullUtil.isEmpty(item.getHerda()))
            {

                // With no herda this lookup finds nothing, because mapeia never stores an empty
                // name, so criaMenuItem builds a fresh item.
                AtsMenuItem orig = original.get(item.getHerda());

                // A herda that names no indexed item aborts the whole load.
                if (!NullUtil.isEmpty(item.getHerda()) && orig == null)
                {

                    throw new MenuException(new StringBuilder(
                                "Não foi encontrado o item original para a herança \"").append(
                                            item.getHerda()).append("\"").toString());

                }


                AtsMenuItem dest = criaMenuItem(item, orig, original);

                destino.add(dest);

            }


            if (!NullUtil.isEmpty(item.getInclui()))
            {

                // Copies come in index order, each parent before its descendants, and each copy
                // keeps its own children.
                Map<String, AtsMenuItem> mapa = filtra(original, item.getInclui().trim());

                for (AtsMenuItem orig : mapa.values())
                {

                    AtsMenuItem dest = copiaItem(orig);

                    destino.add(dest);

                }

            }


            if (!NullUtil.isEmpty(item.getRemove()))
            {

                // Names are matched against the source index, not against destino. An item created
                // only in this XML, whose name is absent from the source, cannot be removed by a
                // pattern. If the source has "a", "ab" and "b", the pattern "a.*" drops any
                // produced item named "a" or "ab".
                Map<String, AtsMenuItem> mapa = filtra(original, item.getRemove().trim());
                Collection<String> chaves = mapa.keySet();

                // The loop walks a snapshot so that removing from destino does not disturb the
                // iteration. Only items added before this entry's remove, including by earlier
                // entries, can be dropped.
                Collection<AtsMenuItem> temp = new LinkedList<AtsMenuItem>(destino);

                for (AtsMenuItem del : temp)
                {
                    if (chaves.contains(del.getNome())) destino.remove(del);
                }

            }

        }

        return destino;

    }

    protected AtsMenuItem criaMenuItem(TransformingMenuItem item, AtsMenuItem orig, Map<String, AtsMenuItem> original)
    {

        AtsMenuItem dest = null;

        if (orig != null)
        {

            dest = copiaItem(orig);

        } else
        {
            dest = new AtsMenuItem();
        }

        // Children are read before the properties are copied, so nested entries apply to the
        // inherited children.
        Collection<AtsMenuItem> itens = dest.getItens();

        ClassUtil.copiaPropriedadesNaoNulas(item, dest);

        if (!NullUtil.isEmpty(item.getItens()))
        {

            // Nested entries get the whole-tree index, so a nested herda or inclui may point at
            // any level.
            itens = processaLista(getModeloSubMenus(item), original, itens);

        }

        // Setting the processed children back overrides whatever the property copy left in itens.
        dest.setItens(itens);

        if (itens != null)
        {
            for (AtsMenuItem it : itens)
            {
                // Every child, inherited, included or new, gets menuPai equal to the new item's
                // name, so a renamed copy takes its children along.
                it.setMenuPai(dest.getNome());
            }
        } else
        {
            return dest;
        }

        return dest;

    }

    /**
     * The unchecked cast holds because every "item" element is read as TransformingMenuItem.
     */
    protected Collection<TransformingMenuItem> getModeloSubMenus(TransformingMenuItem item)
    {
        return (Collection) item.getItens();
    }

    protected AtsMenuItem copiaItem(AtsMenuItem orig)
    {

        return ClassUtil.copiaObjeto(orig);

    }

    /**
     * Filtra a lista de menus baseada na expressão regular passada e retorna o 
     * conjunto de itens selecionados em um Map, sendo o nome o identificador e o 
     * item de menu o valor.
     * 
     * A seleção ocorre apenas para os itens de menu com todas as subcategorias e não
     * apenas para o primeiro nível.
     */
    protected Map<String, AtsMenuItem> filtra(Map<String, AtsMenuItem> original, String regex)
    {

        Map<String, AtsMenuItem> mapa = new LinkedHashMap<String, AtsMenuItem>();

        // An invalid regex throws PatternSyntaxException. matches() requires the whole name to
        // match: "cad" does not select "cadastro", but "cad.*" does.
        Pattern pattern = Pattern.compile(regex);

        for (Map.Entry<String, AtsMenuItem> entry : original.entrySet())
        {

            if (pattern.matcher(entry.getKey()).matches())
            {
                mapa.put(entry.getKey(), entry.getValue());
            }

        }

        return mapa;
    }

    protected Collection<AtsMenuItem> normalizaColecoes(Collection<AtsMenuItem> original)
    {

        // A new LinkedList is returned even for null or empty input, so every level ends with a
        // non-null children collection.
        Collection<AtsMenuItem> retorno = new LinkedList<AtsMenuItem>();

        if (!NullUtil.isEmpty(original))
        {

            for (AtsMenuItem item : original)
            {

                item.setItens(normalizaColecoes(item.getItens()));

                retorno.add(item);
            }

            return retorno;

        } else
        {
            return retorno;
        }

    }

    /**
     * Cria o mapa de menus indexados pelo nome.
     */
    protected Map<String, AtsMenuItem> mapeia(Collection<AtsMenuItem> original)
    {

        // LinkedHashMap keeps insertion order, which is each parent followed by its descendants.
        // filtra relies on this order.
        Map<String, AtsMenuItem> mapa = new LinkedHashMap<String, AtsMenuItem>();

        for (AtsMenuItem item : original)
        {

            if (NullUtil.isEmpty(item.getNome()))
            {

                // Unnamed items are left out of the index, but their children are still indexed
                // below.
                logger.warn("Item de menu sem nome");

            } else if (mapa.get(item.getNome()) != null)
            {

                // For a repeated name, the first item indexed wins and later ones are only logged.
                logger.warn(new StringBuilder("Nome repetido: ").append(item.getNome()).toString());

            } else
            {

                mapa.put(item.getNome(), item);

            }

            if (!NullUtil.isEmpty(item.getItens()))
            {

                // Descendant names go into the same flat index, so herda, inclui and remove see
                // one namespace for the whole tree.
                Map<String, AtsMenuItem> mapaFilhos = mapeia(item.getItens());
                for (Map.Entry<String, AtsMenuItem> filho : mapaFilhos.entrySet())
                {
                    if (mapa.get(filho.getKey()) != null)
                    {
                        logger.warn(new StringBuilder("Nome repetido: ").append(filho.getKey()).toString());
                    } else
                    {
                        mapa.put(filho.getKey(), filho.getValue());
                    }
                }

            }

        }


        return mapa;

    }

    public MenuSource getMenuSource()
    {
        //Validação.
        if (menuSource == null)
        {
            throw new ConfigurationException("MenuSource não configurado.");
        }

        return menuSource;
    }

    public void setMenuSource(MenuSource menuSource)
    {
        this.menuSource = menuSource;
    }
}
