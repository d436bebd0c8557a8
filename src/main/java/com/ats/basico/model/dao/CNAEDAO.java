package com.ats.basico.model.dao;

public interface CNAEDAO {
}
