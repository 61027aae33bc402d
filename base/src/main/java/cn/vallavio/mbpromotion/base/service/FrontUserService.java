/*
 * Looks up front-end users by any column and manages their shipping addresses: listing a user's
 * addresses as view objects, adding or updating one while keeping one default, and reading or
 * deleting one by id. User reads go through the inherited service methods, and address work goes
 * straight to the address mapper.
 */
package cn.vallavio.mbpromotion.base.service;

import cn.vallavio.mbpromotion.base.domain.frontuser.vo.UserAddressVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.FrontUser;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserAddress;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.FrontUserMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.UserAddressMapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FrontUserService extends ServiceImpl<FrontUserMapper, FrontUser> {

    @Autowired
    private UserAddressMapper userAddressMapper;

    /**
     * Users whose column holds the value as stored (mobile: encrypted).
     */
    public List<FrontUser> getByField(String column, Object value) {
        // column is put into the condition as a raw column name, and value is compared exactly as
        // it is stored.
        return list(new QueryWrapper<FrontUser>().eq(column, value));
    }

    public List<UserAddressVo> getUserAddressList(Integer userId) {
        List<UserAddress> list = userAddressMapper.selectList(Wrappers.<UserAddress>lambdaQuery().eq(UserAddress::getUserId, userId));
        return list.stream().map(userAddress -> {
            UserAddressVo userAddressVo = new UserAddressVo();
            // BeanUtils copies the properties whose names and types match; the other fields of the
            // view object keep their defaults.
            BeanUtils.copyProperties(userAddress, userAddressVo);
            return userAddressVo;
        }).collect(Collectors.toList());
    }

    /**
     * Adds the address (id 0) or updates the user's own one; a new default address takes the
     * default from defaultAddressId. Returns the address id, or -1 when nothing was saved.
     */
    public int saveOrUpdateUserAddress(UserAddress userAddress, Integer defaultAddressId) {
        int rows;
        // Both null and 0 mean a new address; the id is cleared so the database generates it, and
        // the value returned at the end relies on insert filling that id in.
        if (userAddress.getUserAddressId() == null || userAddress.getUserAddressId() == 0) {
            userAddress.setUserAddressId(null);
            rows = userAddressMapper.insert(userAddress);
        } else {
            // Also matching on user id means an id owned by another user updates no row, and the
            // method returns -1.
            rows = userAddressMapper.update(userAddress, Wrappers.<UserAddress>lambdaUpdate()
                    .eq(UserAddress::getUserAddressId, userAddress.getUserAddressId())
                    .eq(UserAddress::getUserId, userAddress.getUserId()));
        }
        if (rows == 0) {
            return -1;
        }
        // 原默认地址取消默认
        if (Objects.equals(userAddress.getIsDefault(), 1) && !Objects.equals(defaultAddressId, userAddress.getUserAddressId())) {
            userAddressMapper.update(null, new LambdaUpdateWrapper<UserAddress>()
                    .set(UserAddress::getIsDefault, 0)
                    .eq(UserAddress::getUserAddressId, defaultAddressId)
                    .eq(UserAddress::getUserId, userAddress.getUserId()));
        }
        return userAddress.getUserAddressId();
    }

    public UserAddress getAddressByAddressId(Integer userAddressId) {
        return userAddressMapper.selectById(userAddressId);
    }

    public boolean removeUserAddress(Integer userAddressId) {
        // True only when a row was deleted; the delete goes by id alone, with no user in the
        // condition.
        return userAddressMapper.deleteById(userAddressId) > 0;
    }
}
