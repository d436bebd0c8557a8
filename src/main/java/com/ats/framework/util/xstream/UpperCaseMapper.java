/*
 * Adjusts field names as XStream maps them. On write, each member name passes through
 * StringUtil.inicialMaiuscula; on read, each serialized name passes through inicialMinuscula
 * before normal lookup. A round trip only resolves if the two functions undo each other for the
 * class's field names.
 */
package com.ats.framework.util.xstream;

import com.ats.framework.util.StringUtil;
import com.thoughtworks.xstream.mapper.Mapper;
import com.thoughtworks.xstream.mapper.MapperWrapper;

public class UpperCaseMapper extends MapperWrapper {
    public UpperCaseMapper(Mapper wrapped) {
        super(wrapped);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public String serializedMember(Class type, String memberName) {
        String camelCase = StringUtil.inicialMaiuscula(memberName);
        return super.serializedMember(type, camelCase);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public String realMember(Class type, String serialized) {
        // The serialized name is converted back before the wrapped mapper resolves it to a field.
        String camelCase = StringUtil.inicialMinuscula(serialized);
        return super.realMember(type, camelCase);
    }
}
