-- The promotion programme's tables, shared by the customer and business APIs (MariaDB).

CREATE TABLE IF NOT EXISTS front_user (
    user_id         INT AUTO_INCREMENT PRIMARY KEY,
    user_name       VARCHAR(64),
    nick_name       VARCHAR(64),
    head_img        VARCHAR(512),
    sex             INT,
    mobile          VARCHAR(128),
    union_id        VARCHAR(128),
    open_id         VARCHAR(128),
    last_login_time DATETIME,
    KEY idx_front_user_mobile (mobile)
);

CREATE TABLE IF NOT EXISTS store (
    store_id       INT AUTO_INCREMENT PRIMARY KEY,
    store_name     VARCHAR(128),
    address        VARCHAR(256),
    tel_number     VARCHAR(32),
    business_hours VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS activity (
    activity_id   INT AUTO_INCREMENT PRIMARY KEY,
    store_id      INT,
    activity_type INT,
    activity_name VARCHAR(128),
    start_time    DATETIME,
    end_time      DATETIME,
    status        INT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS coupon (
    coupon_id   INT AUTO_INCREMENT PRIMARY KEY,
    activity_id INT,
    store_id    INT,
    coupon_name VARCHAR(128),
    amount      DECIMAL(10, 2),
    help_num    INT,
    infinite    INT DEFAULT 1,
    remain_num  INT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS user_coupon (
    user_coupon_id INT AUTO_INCREMENT PRIMARY KEY,
    user_id        INT,
    coupon_id      INT,
    activity_id    INT,
    store_id       INT,
    coupon_name    VARCHAR(128),
    amount         DECIMAL(10, 2),
    status         INT DEFAULT 0,
    created_time   DATETIME
);

CREATE TABLE IF NOT EXISTS notification_subscribe (
    id            INT AUTO_INCREMENT PRIMARY KEY,
    user_id       INT,
    open_id       VARCHAR(128),
    template_id   VARCHAR(128),
    template_type INT,
    business_id   INT,
    status        INT,
    send_status   INT DEFAULT 0,
    created_time  DATETIME,
    send_time     DATETIME
);

CREATE TABLE IF NOT EXISTS user_address (
    user_address_id INT AUTO_INCREMENT PRIMARY KEY,
    user_id         INT,
    user_name       VARCHAR(64),
    sex             INT,
    tel_number      VARCHAR(32),
    province_name   VARCHAR(64),
    city_name       VARCHAR(64),
    county_name     VARCHAR(64),
    detail_info     VARCHAR(256),
    is_default      INT DEFAULT 0,
    created_by      VARCHAR(64),
    updated_by      VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS activity_image (
    image_id    INT AUTO_INCREMENT PRIMARY KEY,
    activity_id INT,
    image_url   VARCHAR(512),
    sort        INT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS product_sku (
    sku_id       INT AUTO_INCREMENT PRIMARY KEY,
    store_id     INT,
    sku_name     VARCHAR(128),
    image_url    VARCHAR(512),
    price        DECIMAL(10, 2),
    account_id   INT,
    employee_id  INT,
    created_by   VARCHAR(64),
    created_time DATETIME,
    updated_by   VARCHAR(64),
    updated_time DATETIME,
    KEY idx_product_sku_store (store_id)
);

CREATE TABLE IF NOT EXISTS store_user (
    id           INT AUTO_INCREMENT PRIMARY KEY,
    store_id     INT,
    user_id      INT,
    user_name    VARCHAR(64),
    note         VARCHAR(512),
    created_time DATETIME,
    KEY idx_store_user_store_user (store_id, user_id)
);

CREATE TABLE IF NOT EXISTS tag (
    tag_id       INT AUTO_INCREMENT PRIMARY KEY,
    store_id     INT,
    tag_name     VARCHAR(64),
    status       INT DEFAULT 1,
    created_by   VARCHAR(64),
    created_time DATETIME,
    updated_by   VARCHAR(64),
    updated_time DATETIME,
    KEY idx_tag_store (store_id)
);

CREATE TABLE IF NOT EXISTS user_tag (
    id           INT AUTO_INCREMENT PRIMARY KEY,
    store_id     INT,
    user_id      INT,
    tag_id       INT,
    status       INT DEFAULT 1,
    created_time DATETIME,
    KEY idx_user_tag_store_user (store_id, user_id)
);

CREATE TABLE IF NOT EXISTS help_record (
    help_id       INT AUTO_INCREMENT PRIMARY KEY,
    activity_id   INT,
    coupon_id     INT,
    share_user_id INT,
    help_user_id  INT,
    nick_name     VARCHAR(64),
    head_img      VARCHAR(512),
    created_time  DATETIME
);

CREATE TABLE IF NOT EXISTS activity_share_record (
    share_id     INT AUTO_INCREMENT PRIMARY KEY,
    activity_id  INT,
    user_id      INT,
    created_time DATETIME
);

CREATE TABLE IF NOT EXISTS atmosphere_group (
    group_id    INT AUTO_INCREMENT PRIMARY KEY,
    activity_id INT,
    group_name  VARCHAR(128),
    content     VARCHAR(1024),
    sort        INT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS activity_statistics (
    id           INT AUTO_INCREMENT PRIMARY KEY,
    activity_id  INT,
    share_num    INT DEFAULT 0,
    help_num     INT DEFAULT 0,
    coupon_num   INT DEFAULT 0,
    updated_time DATETIME
);
