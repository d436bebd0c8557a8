package com.ats.basico.model.pojo.enumeration;

public enum impressaoDANFE {
}
