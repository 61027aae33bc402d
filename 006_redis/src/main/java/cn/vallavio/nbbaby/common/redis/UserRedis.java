/*
 * Names the Redis keys that hold per-user data and wraps RedisClient's static calls on them.
 * Profile fields sit in one hash per user, keyed "userId:" plus the id. The logo and the real and
 * fake content and liked counts each get their own key, built by filling the id into a
 * "userInfo:%s:..." pattern.
 */
package cn.vallavio.nbbaby.common.redis;

import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

/**
 * redis key
 */
public class UserRedis
{

    public static final String USER_LOGO = "userInfo:%s:userLogo";
    public static final String USER_CONTENT_COUNT = "userInfo:%s:contentCount";
    public static final String USER_LIKED_COUNT = "userInfo:%s:likedCount";

    public static final String USER_FAKE_LIKED_COUNT = "userInfo:%s:fakeLikedCount";
    public static final String USER_FAKE_CONTENT_COUNT = "userInfo:%s:fakeContentCount";
    public static Object hgetUserInfo(Long userId)
    {
        return RedisClient.hmget(
                "userId:"+userId
        );
    }


    public static String hgetUserInfoByItem(Long userId,String item)
    {
        return (String) RedisClient.hget(
                "userId:"+userId,
                item
        );
    }
    /**
     * Writes one field of the user's hash, passing 300 as RedisClient.hset's expiry argument.
     */
    public static boolean hsetUserInfo(Long userId,String item,String value)
    {
        return RedisClient.hset(
                "userId:"+userId,
                item,
                value
                , 300L
        );
    }
    public static boolean hasUserInfo(Long userId)
    {
        return RedisClient.hasKey("userId:"+userId);
    }

    public static boolean hasUserInfo(Long userId,String key){
        return  RedisClient.hHasKey("userId:"+userId,key);
    }

    public static String getUserLogo(Long userId){
        return (String) RedisClient.get(getUserLogoKey(userId));
    }

    public static void setUserLogo(Long userId, String userLogo){
        // The expiry is 86400 plus a random 1 to 60, e.g. 86437, so logos cached at the same
        // moment do not all lapse together.
        RedisClient.setSecond(getUserLogoKey(userId),userLogo,86400+getRandomNum(1,60));
    }

    public static int getRandomNum(int begin,int end){
        try{
            Random rand = new Random();
            // nextInt(end-begin+1) yields 0 to end-begin, and adding begin shifts that to
            // begin..end, e.g. (1,60) gives 1..60. If end is below begin, the bound is zero or
            // negative, nextInt throws, and the catch returns begin.
            return rand.nextInt(end-begin+1) + begin;
        }catch (Exception e){
            return  begin;
        }
    }

    public static List<String> getUserLogos(List<Long> passportIds){
        // Keys are built in the order of passportIds before being passed to RedisClient.mGet.
        List<String> passportIdStrList = passportIds.stream().map(item -> getUserLogoKey(item)).collect(Collectors.toList());
        return RedisClient.mGet(passportIdStrList);
    }

    /**
     * Both overloads give the same key for the same id text, e.g. 42 becomes
     * "userInfo:42:userLogo".
     */
    public static String getUserLogoKey(String passportId){
        return String.format(USER_LOGO,passportId);
    }

    public static String getUserLogoKey(Long passportId){
        return String.format(USER_LOGO,passportId);
    }

    public static String getUserContentCountKey(Long passportId){
        return String.format(USER_CONTENT_COUNT,passportId);
    }

    public static String getUserFakeContentCountKey(Long passportId){
        return String.format(USER_FAKE_CONTENT_COUNT,passportId);
    }

    public static String getUserLikedCountKey(Long passportId){
        return String.format(USER_LIKED_COUNT,passportId);
    }

    public static String getUserFakeLikedCountKey(Long passportId){
        return String.format(USER_FAKE_LIKED_COUNT,passportId);
    }
}
