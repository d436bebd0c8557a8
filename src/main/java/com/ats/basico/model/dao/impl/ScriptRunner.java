package com.ats.basico.model.dao.impl;

public class ScriptRunner {
}
