/*
 * Supplies the XStream setup and the per-object callback for a plain menu XML. The root "menus"
 * element is read as an ArrayList and each "item" as an AtsMenuItem, with nested item elements
 * collected into the itens field. processa merges each deserialized object into the accumulating
 * list, accepting only menu items or collections of them.
 */
package com.ats.framework.service.menu.impl;

import com.ats.framework.exception.MenuException;
import com.thoughtworks.xstream.XStream;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

public class XmlMenuLoader extends AbstractXmlMenuLoader
{

    private static final Logger logger = Logger.getLogger(XmlMenuLoader.class);

    @SuppressWarnings("unchecked")
    @Override
    protected void processa(Collection lista, Object obj)
    {

        logger.debug(new StringBuilder("Entrando em processa(").append(
                lista).append(", ").append(obj).append(")").toString());

        // A collection, such as the "menus" root, is merged element by element, while a single
        // item is appended.
        if (obj instanceof Collection)
        {

            lista.addAll((Collection<?>) obj);

        } else if (obj instanceof AtsMenuItem)
        {

            lista.add((AtsMenuItem) obj);

        } else
        {

            // Any other deserialized type stops the load with MenuException naming its class.
            throw new MenuException(new StringBuilder(
                    "Tipo incompatível. A classe não é um elemento de menu: ").append(
                    obj.getClass()).toString());

        }

    }

    @Override
    protected void configuraLeitorXML(XStream streamer)
    {
        streamer.alias("menus", ArrayList.class);
        streamer.alias("item", AtsMenuItem.class);

        //Os itens filhos são lidos em uma lista sob o nome genérico "itens"
        streamer.addImplicitCollection(AtsMenuItem.class, "itens");

        // Fields declared as Collection get an ArrayList, so the XML needs no class attribute for
        // them.
        streamer.addDefaultImplementation(ArrayList.class, Collection.class);

    }

}
