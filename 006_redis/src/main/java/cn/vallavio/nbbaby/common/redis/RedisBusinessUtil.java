package cn.vallavio.nbbaby.common.redis;

/**
 * 业务常用方法
 */
public final class RedisBusinessUtil{

    private RedisTemplateUtil redisTemplateUtil;

    public RedisBusinessUtil(RedisTemplateUtil redisTemplateUtil){
        this.redisTemplateUtil=redisTemplateUtil;
    }

    /**
     * 防刷验证方法
     * @param key 对应验证key
     * @return 是否通过验证
     */
    public boolean preventBrush(String key) {
        // The default allows 60 operations per key in each 60-second window.
        return preventBrush(key, 60);
    }
    /**
     * 防刷验证方法
     * @param key 对应验证key
     * @param times 限制1分钟内对应的操作次数
     * @return 是否通过验证
     */
    public boolean preventBrush(String key, int times) {
        key = "PREVENT-BRUSH-" + key;
        if (redisTemplateUtil.hasKey(key)) {
            long r = redisTemplateUtil.incr(key, 1);
            if (r == 1) {
                // the key expired after hasKey: the new counter opens a new 60-second window
                redisTemplateUtil.expire(key, 60);
            }
            if (r > times) {
                // Only the first rejected call (the 61st when times is 60) stretches the key to
                // 1800 seconds, so later rejections keep that block rather than restarting it.
                if (r == times+1) {
                    redisTemplateUtil.expire(key, 1800);
                }
                return false;
            }
        } else {
            // The counter starts at 1, and the 60-second window opens with the first call.
            redisTemplateUtil.set(key, 1, 60);
        }
        return true;
    }
}
