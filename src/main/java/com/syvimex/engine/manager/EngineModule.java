package com.syvimex.engine.manager;

import com.syvimex.engine.SyvimexRunConfig;

public interface EngineModule {

    void init(SyvimexRunConfig config);

    void release();
}
