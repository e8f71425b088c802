package com.altevia.global;

import com.github.moduth.blockcanary.BlockCanaryContext;

// 使用默认的卡顿监控配置
class UpdateCallback extends BlockCanaryContext {
}
