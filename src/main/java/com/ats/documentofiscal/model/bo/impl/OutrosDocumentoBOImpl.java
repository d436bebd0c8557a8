package com.ats.documentofiscal.model.bo.impl;

/**
 * Empty class with no state or behaviour, not a GenericBO.
 */
public class OutrosDocumentoBOImpl {
}
